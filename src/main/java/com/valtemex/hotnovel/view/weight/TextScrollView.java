/*
 * Shows a book's gift ranking in a vertical RecyclerView and moves it on by one item every two
 * seconds with a Runnable that posts itself again. setBookId fetches the list, hands it to the
 * adapter and starts the chain, and stopScroll ends it. The chain runs on this view's own post
 * queue.
 */
package com.valtemex.hotnovel.view.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.bean.pay.RankEntity;

import java.util.List;

import api.ApiClient;
import app.adapter.LoopRankAdapter;
import app.net.ObjectCallback;

/**
 * One-line marquee of a book's gift ranking ("X received N coins"): the lines scroll up one by
 * one, without end, until stopScroll.
 */
public class TextScrollView extends RecyclerView {

    public final LoopRankAdapter rankAdapter = new LoopRankAdapter();
    /**
     * Index last scrolled to. It only grows, by one per tick, and setBookId does not reset it.
     */
    public int position = 0;
    public final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            position++;
            smoothScrollToPosition(position);
            // Posting itself again keeps the chain going until removeCallbacks takes it off the
            // queue.
            postDelayed(this, 2000);
        }
    };

    public TextScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(rankAdapter);
    }

    /**
     * Loads the first page of the book's gift ranking and starts scrolling when it has a line.
     */
    public void setBookId(long bookId) {
        ApiClient.giftApi().getRankList(bookId, 1, new ObjectCallback<RankEntity>(RankEntity.class, "data") {
            @Override
            public void onSuccessObject(RankEntity data) {
                List<RankEntity.DataBean> list = data.getData();
                rankAdapter.setList(list);
                if (list != null && !list.isEmpty()) {
                    // Removing first keeps a single chain when setBookId is called again before
                    // the last chain has stopped.
                    removeCallbacks(scrollTask);
                    postDelayed(scrollTask, 2000);
                }
            }

            // On failure nothing changes: the adapter keeps its list and no scrolling starts.
            @Override
            public void fail(String message) {
            }
        });
    }

    @Override
    public void stopScroll() {
        super.stopScroll();
        removeCallbacks(scrollTask);
    }
}
