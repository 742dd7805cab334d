/*
 * Shows hot search keywords as tappable chips and registers each chip's parent view for
 * child-click events. A keyword whose isHot is 1 gets the tag icon, the first background and the
 * accent text colour; any other value gets no tag, the second background and grey text.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.search.HotSearchEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class HotSearchAdapter extends BaseQuickAdapter<HotSearchEntity, BaseViewHolder> {

    public HotSearchAdapter() {
        super(R.layout.item_hot_search);
        addChildClickViewIds(R.id.parent);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, HotSearchEntity item) {
        TextView itemView = holder.getView(R.id.item_search_key_tv);
        ImageView tagImg = holder.getView(R.id.item_search_tag_img);
        View itemLayout = holder.getView(R.id.parent);
        itemView.setText(item.getKey());
        // Both branches set the tag, the background and the colour, so a recycled chip never keeps
        // the look of an earlier keyword.
        if (item.getIsHot() == 1) {
            tagImg.setVisibility(View.VISIBLE);
            itemLayout.setBackgroundResource(R.drawable.item_search_key_cricle_bg_1);
            itemView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        } else {
            tagImg.setVisibility(View.GONE);
            itemLayout.setBackgroundResource(R.drawable.item_search_key_cricle_bg_2);
            itemView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_9b));
        }
    }
}
