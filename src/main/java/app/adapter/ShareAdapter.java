/*
 * Shows share targets, each with its title and icon. Every title uses the single colour in
 * selectedColor, and every row's parent view is registered for child-click events.
 */
package app.adapter;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.share.ShareType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ShareAdapter extends BaseQuickAdapter<ShareType, BaseViewHolder> {

    /**
     * A colour resource id, applied through setTextColorRes to every row's title.
     */
    public int selectedColor = R.color.transparent_white;

    public ShareAdapter(List<ShareType> lists) {
        super(R.layout.item_share, lists);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ShareType item) {
        helper.setText(R.id.title, item.getTitle());
        helper.setTextColorRes(R.id.title, selectedColor);
        helper.setImageResource(R.id.image, item.getDrawRes());
        addChildClickViewIds(R.id.parent);
    }
}
