/*
 * Fills one row per level with four plain text values: level, experience, rewards and discount.
 * There is no shared state and no click handling, so each row depends only on its own item.
 */
package app.adapter;

import com.valtemex.hotnovel.R;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.valtemex.hotnovel.bean.user.LevelDetailInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

/**
 * Adapter for displaying level information in a RecyclerView
 */
public class LevelInfoAdapter extends BaseQuickAdapter<LevelDetailInfo, BaseViewHolder> {
    /**
     * Constructor
     */
    public LevelInfoAdapter() {
        // No initial list is passed, so the adapter shows nothing until data is supplied through
        // the base adapter.
        super(R.layout.adapter_level_info);
    }

    /**
     * Convert the LevelDetailInfo object to a view
     * 
     * @param holder The ViewHolder
     * @param item The LevelDetailInfo object to convert
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void convert(@NotNull BaseViewHolder holder, LevelDetailInfo item) {
        View itemView = holder.itemView;
        TextView tvRewards;
        TextView tvDiscount;
        TextView tvLevel = holder.getView(R.id.level);
        TextView tvExperience = holder.getView(R.id.experience);
        tvRewards = (TextView) holder.getView(R.id.rewards);
        tvDiscount = (TextView) holder.getView(R.id.ac_level_discount);
        // Concatenating with "" makes a String, so setText shows the number itself and not a
        // lookup through the overload that takes a resource id.
        tvLevel.setText("" + item.getLevel());
        tvExperience.setText("" + item.getExperience());
        tvRewards.setText("" + item.getRewards());
        // The discount is shown with a percent sign; for example, 15 is shown as "15%".
        tvDiscount.setText(item.getDiscount() + "%");
    }
}
