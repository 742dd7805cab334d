/*
 * Turns RecyclerView scroll callbacks into two events: reaching the bottom after a downward
 * scroll, and the range of fully visible items when scrolling settles or a drag begins. onScrolled
 * records the direction of the latest movement, and onScrollStateChanged reads it when the list
 * goes idle. The code assumes the list uses a LinearLayoutManager.
 */
package com.valtemex.hotnovel.view.custom;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public abstract class MRecycleScrollListener extends RecyclerView.OnScrollListener {

    private boolean scrolledDown=false;

    public abstract void onReachBottom();

    public abstract void onVisibleRangeChanged(int start,int end);

    @Override
    public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager layoutManager=((LinearLayoutManager)recyclerView.getLayoutManager());
        // Fires only when the list is idle and its last item is fully visible. For example, with
        // 20 items, the last completely visible position must be 19.
        if(newState==RecyclerView.SCROLL_STATE_IDLE&&layoutManager.findLastCompletelyVisibleItemPosition()==layoutManager.getItemCount()-1){
            if(scrolledDown){
                onReachBottom();
            }
        }
        if(newState==RecyclerView.SCROLL_STATE_IDLE||newState==RecyclerView.SCROLL_STATE_DRAGGING){
            onVisibleRangeChanged(layoutManager.findFirstCompletelyVisibleItemPosition(),
                    layoutManager.findLastCompletelyVisibleItemPosition());
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A dy of 0 or less clears the flag, so an upward scroll that ends at the bottom does not
        // fire onReachBottom.
        scrolledDown=dy>0;
    }


}
