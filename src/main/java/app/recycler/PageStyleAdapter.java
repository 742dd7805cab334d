/*
 * Lists page style drawables through PageStyleViewHolder delegates and shows a mask over the
 * selected one, which is chosen by a click or by setPageStyle.
 */
package app.recycler;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.view.read.page.PageStyle;

public class PageStyleAdapter extends BaseItemAdapter<Drawable> {
    public int selectedPosition;

    @Override
    public void onItemClicked(View view, int position) {
        super.onItemClicked(view, position);
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base bind calls bindData, which hides the mask, so afterwards only the selected row
        // shows it.
        super.onBindViewHolder(holder, position);
        ItemViewHolder<Drawable> itemViewHolder = (ItemViewHolder<Drawable>) holder;
        PageStyleViewHolder delegate = (PageStyleViewHolder) itemViewHolder.delegate;
        if (selectedPosition == position) {
            delegate.showMask();
        }
    }

    @Override
    public ViewHolderDelegate<Drawable> createDelegate(int viewType) {
        return new PageStyleViewHolder();
    }

    public void setPageStyle(PageStyle pageStyle) {
        // The enum ordinal is used as the row index, so the drawables must follow PageStyle's
        // declaration order; no refresh is made here.
        selectedPosition = pageStyle.ordinal();
    }
}
