/*
 * Renders each level as a card sized to half the list width, comparing the item's level with the
 * field set by setCurrentLevel to decide the look. The matching card gets light colours, a visible
 * rules link and a "get it" button that sends a level request to the server and shows the reply as
 * a snackbar. Every other card gets dark colours and a "learn more" button that routes to the
 * level detail screen. Cards with a positive reward also show a coin line whose number is in bold.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valtemex.hotnovel.bean.user.LevelDetailInfo;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valtemex.hotnovel.R;

import java.util.ArrayList;

import api.ApiClient;
import app.dialog.MessageDialog;
import app.net.ApiCallback;
import app.util.DialogUtils;
import com.alibaba.android.arouter.launcher.ARouter;

import org.jetbrains.annotations.NotNull;

/**
 * Adapter for displaying level details in a RecyclerView
 */
public class LevelDetailAdapter extends BaseQuickAdapter<LevelDetailInfo, BaseViewHolder> {

    /**
     * Compared with each item's getLevel() in convert; it stays 0 until setCurrentLevel is called,
     * so until then only an item whose level is 0 is styled as current.
     */
    public int level;

    /**
     * Constructor
     */
    public LevelDetailAdapter() {
        // Starts from an empty mutable list, so cards appear only once data is handed to the base
        // adapter.
        super(R.layout.adapter_level_detail, new ArrayList<>());
    }

    /**
     * Set the current level
     * 
     * @param level The current level
     */
    public void setCurrentLevel(int level) {
        this.level = level;
        // Every row is rebound because a new level can move the highlight from one card to
        // another, and both cards must change.
        notifyDataSetChanged();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void convert(@NotNull BaseViewHolder holder, LevelDetailInfo item) {
        View view = holder.itemView;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Each card gets half of the RecyclerView's width, truncated, e.g. 1081 becomes 540.
        params.width = (int) (getRecyclerView().getWidth() * 0.5);
        TextView tvDiscount = view.findViewById(R.id.discount);
        TextView tvRewards = view.findViewById(R.id.coinCount);
        TextView upgrade = view.findViewById(R.id.task_go);
        TextView tvTitle = view.findViewById(R.id.level);
        TextView tvTip = view.findViewById(R.id.rule_tip);
        View icon = view.findViewById(R.id.item_icon);
        View parent = view.findViewById(R.id.parent);
        View level_up = view.findViewById(R.id.tips);

        // Set rewards text
        if (item.getRewards() > 0) {
            tvRewards.setVisibility(View.VISIBLE);
            upgrade.setVisibility(View.VISIBLE);

            // The bold span is found by searching the formatted text for the reward's digits, and
            // only the first match is used. If the text were "Get 50 bonus coins", start would be
            // 4 and the span would cover indices 4 to 6.
            String text = getContext().getString(R.string.bonusCoins, item.getRewards());
            String rewards = String.valueOf(item.getRewards());
            int start = text.indexOf(rewards);
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, rewards.length() + start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvRewards.setText(spannableString);
        } else {
            // INVISIBLE rather than GONE keeps the space of both views, so cards with and without
            // a reward keep the same layout.
            tvRewards.setVisibility(View.INVISIBLE);
            upgrade.setVisibility(View.INVISIBLE);
        }

        tvDiscount.setText(item.getDiscount() + "%");
        // The listener is set on every card, but the view is shown only on the current one below.
        level_up.setOnClickListener(v -> showRulesDialog(v));

        // Determine if the item is the current level
        if (item.getLevel() == level) {
            tvTitle.setText(getContext().getString(R.string.current_privilege));
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_level_light));
            tvDiscount.setTextColor(ContextCompat.getColor(getContext(), R.color.color_level_light));
            parent.setBackgroundResource(R.drawable.bg_level_card);
            icon.setBackgroundResource(R.drawable.bg_level_icon);
            tvTip.setTextColor(ContextCompat.getColor(getContext(), R.color.color_level_light));
            level_up.setVisibility(View.VISIBLE);
            upgrade.setText(getContext().getString(R.string.get_it));
            upgrade.setBackgroundResource(R.drawable.bg_white_round);
            upgrade.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_primary));
            // Listeners are set again on each bind because recycled views still hold the previous
            // item's lambda.
            upgrade.setOnClickListener(v -> {
                upgradeLevel(item, holder, v);
            });
        } else {
            level_up.setVisibility(View.GONE);
            tvTitle.setText(getContext().getString(R.string.lv, item.getLevel()));
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_level_dark));
            tvDiscount.setTextColor(ContextCompat.getColor(getContext(), R.color.color_level_dark));
            tvTip.setTextColor(ContextCompat.getColor(getContext(), R.color.color_level_dark));
            parent.setBackgroundResource(R.drawable.bg_level_current);
            icon.setBackgroundResource(R.drawable.bg_item_normal);
            upgrade.setBackgroundResource(R.drawable.bg_level_button);
            upgrade.setTextColor(ContextCompat.getColor(getContext(), R.color.color_level_light));
            upgrade.setText(getContext().getString(R.string.learn_more));
            // Non-current cards do not send a request; they only open the detail page.
            upgrade.setOnClickListener(v -> {
                openLevelDetailPage(v);
            });
        }
    }

    /**
     * Send the level request for the item and show the server message
     * 
     * @param bean The level detail bean
     * @param holder The ViewHolder
     * @param v The view that was clicked
     */
    private void upgradeLevel(LevelDetailInfo bean, BaseViewHolder holder, View v) {
        // The first argument is a fixed action code and the second is this card's level. The reply
        // is shown on the row's own view, not on the clicked button.
        ApiClient.getInstance().requestLevelAction(6, bean.getLevel(), new ApiCallback() {
            @Override
            public void success(String res) {
                JSONObject object = JSON.parseObject(res);
                // Any exception from reading "msg" or showing the snackbar is caught and dropped,
                // so a failed display never reaches the caller of the callback.
                try {
                    ToastUtils.showSnackbar(holder.itemView, object.getString("msg"));
                } catch (Exception e) {
                }
            }

            @Override
            public void fail(String msg) {
                try {
                    ToastUtils.showSnackbar(holder.itemView, msg);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Show rules dialog
     * 
     * @param v The view that was clicked
     */
    private void showRulesDialog(View v) {
        String title = getContext().getString(R.string.stage_by_stage_rewards);
        String message = getContext().getString(R.string.stage_rewards);
        // Title and message both come from string resources, so the dialog text is the same for
        // every card.
        DialogUtils.show(new MessageDialog(getContext(), title, message));
    }

    /**
     * Open level detail page
     * 
     * @param v The view that was clicked
     */
    public static void openLevelDetailPage(View v) {
        // Navigation goes by route path alone and passes no extras, so the target screen does not
        // learn which card was tapped.
        ARouter.getInstance().build("/base/LevelDetailActivity").navigation();
    }
}
