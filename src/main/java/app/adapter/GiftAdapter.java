/*
 * Shows gift coin packages and tracks one selected row by adapter position. A tap stores that
 * position and refreshes every row. The selected row's parent view is then disabled and all others
 * are enabled, so the look of a row follows that state.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.pay.GiftEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class GiftAdapter extends BaseQuickAdapter<GiftEntity, BaseViewHolder> {

    /**
     * -1 means no row is selected, because no adapter position matches it.
     */
    public int selectedPosition = -1;
    /**
     * Icons are picked by row position, not by gift. Positions 0 to 7 each get their own icon, and
     * any later position reuses the first.
     */
    public final int[] coinIcons = new int[]{
            R.mipmap.coin,
            R.mipmap.coin_1,
            R.mipmap.coin_2,
            R.mipmap.coin_3,
            R.mipmap.coin_4,
            R.mipmap.coin_5,
            R.mipmap.coin_6,
            R.mipmap.coin_7
    };

    public GiftAdapter() {
        super(R.layout.item_gift_recharge);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, GiftEntity item) {
        View parentView = holder.getView(R.id.parent);
        ImageView coinIcon = holder.getView(R.id.coin_icon);
        TextView coinNumber = holder.getView(R.id.coin_number);
        // Disables only the selected row. Android doesn't perform clicks on a disabled view, so
        // tapping the already-selected row does nothing.
        parentView.setEnabled(holder.getBindingAdapterPosition() != selectedPosition);
        if (holder.getBindingAdapterPosition() < coinIcons.length) {
            coinIcon.setImageResource(coinIcons[holder.getBindingAdapterPosition()]);
        } else {
            coinIcon.setImageResource(coinIcons[0]);
        }
        coinNumber.setText(String.valueOf(item.getCoin()));
        parentView.setOnClickListener(view -> onItemSelected(holder,view));
    }

    private void onItemSelected(BaseViewHolder holder,View view) {
        // Repeating the current selection skips the refresh. A new selection rebinds every row so
        // the previous one is enabled again.
        if (selectedPosition != holder.getBindingAdapterPosition()) {
            selectedPosition = holder.getBindingAdapterPosition();
            notifyDataSetChanged();
        }
    }
    public int getSelectedPosition() {
        return this.selectedPosition;
    }
    /**
     * Only stores the index; rows show the change on their next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
