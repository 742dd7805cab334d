package app.adapter;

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
        super(2131558479);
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
        TextView tvLevel = (TextView) holder.getView(2131362477);
        TextView tvExperience = (TextView) holder.getView(2131362241);
        tvRewards = (TextView) holder.getView(2131362792);
        tvDiscount = (TextView) holder.getView(2131361813);
        // Numbers are turned into text first, because setText with a bare int would look it up as
        // a string resource id.
        tvLevel.setText("" + item.getLevel());
        tvExperience.setText("" + item.getExperience());
        tvRewards.setText("" + item.getRewards());
        // The discount is shown as a percentage, e.g. 10 becomes "10%".
        tvDiscount.setText(item.getDiscount() + "%");
    }
}
