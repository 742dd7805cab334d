/*
 * Turns a finite list of rank entries into an effectively endless marquee. Once the list has data,
 * the item count reports Integer.MAX_VALUE, and getItem and getItemViewType fold every position
 * back into the real list with a modulo. Each row shows the prize_messages string formatted with
 * the entry's nickname and coin count.
 */
package app.adapter;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.pay.RankEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class LoopRankAdapter extends BaseQuickAdapter<RankEntity.DataBean, BaseViewHolder> {


    @Override
    public RankEntity.DataBean getItem(int position) {
        // With 3 entries, position 7 maps to 7 % 3 = 1, so rows cycle through 0, 1, 2, 0, 1, 2 and
        // so on.
        int index = position % getData().size();
        return getData().get(index);
    }

    @Override
    public int getItemViewType(int position) {
        int index = position % getData().size();
        // Folding the position keeps the base view-type lookup inside the real data range.
        return super.getItemViewType(index);
    }

    public LoopRankAdapter() {
        super(R.layout.marquee_item, new ArrayList<>());
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, RankEntity.DataBean item) {
        helper.setText(R.id.text, getContext().getString(R.string.prize_messages, item.getNickname(), item.getCoins()));
    }


    @Override
    public int getItemCount() {
        // An empty list reports zero rows, so RecyclerView has no position to bind while the list
        // is empty.
        if (getData().size() > 0) {
            return Integer.MAX_VALUE;
        } else {
            return 0;
        }
    }
}
