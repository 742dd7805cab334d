/*
 * Binds each chapter row to an inner RecyclerView of rendered pages, which it builds through the
 * ReadPageAdapter.ReadPageListener callback. A banner ad is inserted mid-chapter and, in vertical
 * mode, an unlock row is added at the end. On each bind, convert rebuilds the row's layout
 * manager, snap helper, page adapter and scroll listener, then posts restoreScroll to jump to the
 * chapter end or a saved position. The scroll listener turns swiping on the host ViewPager2 on or
 * off, and when the mid-chapter ad fills the view it blocks scrolling for delayMillis through
 * callback.setScrollBlocked. pageAdapter, contentCount, bannerAdPosition, horizontal and
 * scrollPending are shared by the whole adapter and hold the values of the most recently bound
 * chapter.
 */
package com.valtemex.hotnovel.view.read3.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.book.ChapterData;
import com.valtemex.hotnovel.bean.read.BaseReadEntity;
import com.valtemex.hotnovel.bean.read.ReadBannerAd1Entity;
import com.valtemex.hotnovel.bean.read.ReadBannerAdEntity;
import com.valtemex.hotnovel.bean.read.ReadContentEntity;
import com.valtemex.hotnovel.bean.read.ReadUnlockEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import page.TextPage;

public class ChapterContentAdapter extends BaseQuickAdapter<ChapterData, BaseViewHolder> {
    public ReadPageAdapter pageAdapter;
    /**
     * Only 0 selects horizontal paging, and any other value gives vertical scrolling; convert
     * reads it, so a change applies from the next bind.
     */
    public int readMode = 1; // 阅读模式，0为翻页
    /**
     * Fraction of the text pages placed before the first banner ad: with 7 pages the ad goes at
     * index (int)(7 * 0.5) = 3.
     */
    public final double adRatio = 0.5;
    public ReadPageAdapter.ReadPageListener callback;
    public boolean horizontal = false;
    /**
     * Inclusive upper bound for both checks in the scroll listener that turn ViewPager2 swiping
     * back on.
     */
    public final int visibleThreshold = 2; // 可见边界阈值
    public final int pageThreshold = 2;    // 翻页阈值
    /**
     * How long scrolling stays blocked after the ad trigger; 0 turns the trigger off entirely.
     */
    public final int delayMillis;
    /**
     * Number of text pages in the most recently bound chapter, with ad and unlock rows not
     * counted.
     */
    public int contentCount = 0;

    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The 600 ms unblock task, kept so that a later bind can cancel it before posting a new one.
     */
    public Runnable pendingScrollTask;
    /**
     * Index of the mid-chapter banner in the page list, or -1 when the last bound chapter has
     * none.
     */
    public int bannerAdPosition = -1;
    /**
     * Set when the ad trigger fires, so it fires at most once per bind; only convert resets it.
     */
    public boolean scrollPending = false;  // 状态标记


    public ChapterContentAdapter(Context context, int delayMillis, ReadPageAdapter.ReadPageListener callback) {
        super(R.layout.item_read_content, new ArrayList<>());
        this.callback = callback;
        this.delayMillis = delayMillis;
    }

    /**
     * Returning ChapterViewHolder here is what makes the cast at the top of convert valid.
     */
    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_read_content, parent, false);
        return new ChapterViewHolder(inflate);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, ChapterData item) {
        ChapterViewHolder viewHolder = (ChapterViewHolder) holder;
        RecyclerView pageList = viewHolder.contentList;
        TextView statusText = viewHolder.statusText;
        scrollPending = false; // 重置标记

        if (item.isLoadFinish()) { // 内容加载完毕
            statusText.setVisibility(View.GONE);
            pageList.setVisibility(View.VISIBLE);
            // PagerSnapHelper.attachToRecyclerView throws if the list already has a fling
            // listener, so any listener left from a previous bind is cleared first.
            pageList.setOnFlingListener(null);
            callback.onContentLoaded();

            handler.removeMessages(0);
            // If an earlier ad block is still active, it is lifted 600 ms after this chapter
            // binds, and any unblock task still pending replaces nothing but itself.
            if (callback.isScrollBlocked()) {
                // 清除旧任务
                if (pendingScrollTask != null) {
                    handler.removeCallbacks(pendingScrollTask);
                }

                pendingScrollTask = () -> {
                    clearScrollPending();
                };

                handler.postDelayed(pendingScrollTask, 600); // 延迟600ms重置
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(pageList.getContext());
            // A recycled holder may still carry a snap helper from a horizontal bind; detaching it
            // stops a vertical list from snapping and lets a fresh helper attach.
            if (viewHolder.snapHelper != null) {
                viewHolder.snapHelper.attachToRecyclerView(null);
                viewHolder.snapHelper = null;
            }
            horizontal = readMode == 0;
            if (horizontal) {
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                PagerSnapHelper snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(pageList);
                viewHolder.snapHelper = snapHelper;
            } else {
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            }
            pageList.setLayoutManager(layoutManager);
            pageAdapter = new ReadPageAdapter(horizontal, callback);

            // A null result leaves the page list empty, with no ads and no unlock row.
            List<TextPage> textPages = callback.getChapterPages(item.getContent(), item.getChapterName(), holder.getBindingAdapterPosition());
            List<BaseReadEntity> contentData = new ArrayList<>();
            if (textPages != null) {
                // Indexes restart at 0 for each chapter, so ReadPageAdapter can request each page
                // bitmap by chapter id and index.
                for (int i = 0; i < textPages.size(); i++) {
                    TextPage textPage = textPages.get(i);
                    textPage.setIndex(i);
                    contentData.add(new ReadContentEntity(textPage));
                }
            }

            contentCount = contentData.size();
            // Copied into a final local so the scroll listener keeps reporting this chapter's page
            // total after a later bind overwrites contentCount.
            final int chapterContentCount = contentCount;
            // Vertical chapters with 3 or more pages end with an unlock row; horizontal chapters
            // never get one.
            if (!horizontal && contentCount > 2) {
                contentData.add(new ReadUnlockEntity(null));
            }
            pageAdapter.setList(contentData);
            int bannerAdIndex;
            bannerAdPosition = -1;
            // Chapters whose getIsFree() is 2, or that have 2 pages or fewer, get no ads.
            if (item.getIsFree() != 2 && contentCount > 2) {
                // 计算广告位置（50% 处）
                bannerAdIndex = (int) (contentCount * adRatio);
                bannerAdPosition = bannerAdIndex;
                pageAdapter.addData(bannerAdPosition, new ReadBannerAdEntity(null));

                // 最后分页索引
                int lastPageIndex = pageAdapter.getData().size() - 1;
                // Only chapters of 7 or more pages get a second ad, inserted just before the final
                // row. Vertically, 8 pages plus the unlock row plus the banner at 4 make 10 rows,
                // so the ad goes at 9, ahead of the unlock row; horizontally it lands ahead of the
                // last text page.
                if (contentCount >= 7) {
                    if (lastPageIndex > 0) {
                        pageAdapter.addData(lastPageIndex, new ReadBannerAd1Entity(null));
                    }
                }
            }
            pageList.setAdapter(pageAdapter);

            // 移除旧的滚动监听
            if (viewHolder.scrollListener != null) {
                // The holder may be rebound many times; without this removal, the old and new
                // listeners would both fire on every scroll.
                pageList.removeOnScrollListener(viewHolder.scrollListener);
            }

            // 创建新滚动监听器
            viewHolder.scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // 最后一页
                    int lastPositionContent;
                    // A short chapter always lets the outer pager swipe: a vertical list of 4 rows
                    // gives 4 - 2 = 2, which is within visibleThreshold.
                    if (horizontal) {
                        lastPositionContent = layoutManager.getItemCount();
                    } else {
                        lastPositionContent = layoutManager.getItemCount() - 2;
                    }
                    // 获取关键位置信息
                    int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                    int firstCompletePos = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisiblePos = layoutManager.findLastVisibleItemPosition();

                    // 基础限制逻辑
                    if ((lastPositionContent <= visibleThreshold && lastPositionContent >= 0)
                            || (firstCompletePos >= 0 && firstCompletePos <= visibleThreshold)) {
                        // 这两种情况可以翻页
                        callback.getViewPager().setUserInputEnabled(true);
                    } else if (firstCompletePos > visibleThreshold && !horizontal) {
                        // Only vertical lists turn swiping off, once the first fully visible row
                        // is past index 2; horizontal lists leave the last setting as it was.
                        callback.getViewPager().setUserInputEnabled(false);
                    }


                    // 自动滚动逻辑
                    if (delayMillis != 0 && !scrollPending) {
                        // 在广告位置特殊处理
                        boolean isAdTrigger = false;
                        // Fires only when the banner row is the first fully visible row:
                        // vertically, the row after it must be the last one visible, and
                        // horizontally the banner must be the only row on screen.
                        if (bannerAdPosition != -1 && bannerAdPosition == firstCompletePos) {

                            // 触发条件判断
                            if (!horizontal) {
                                // 垂直模式：广告位在第一个完整可见项时触发
                                isAdTrigger = bannerAdPosition + 1 == lastVisiblePos;
                            } else {
                                // 水平模式：当前页为广告页面时触发
                                isAdTrigger = firstCompletePos == lastVisiblePos;
                            }
                            if (isAdTrigger) {
                                // Set before blocking, so later scroll events in this bind cannot
                                // trigger the block again.
                                scrollPending = true;
                                handleAutoScroll(recyclerView);
                            }
                        }

                    }


                    // The counter counts text pages only: the page of the first visible item leaves
                    // out the ad rows before it, and the total is the number of text pages.
                    int page = 0;
                    // Example: with the banner at index 3 and row 5 first visible, rows 0 to 4
                    // hold four text pages, so page is 4.
                    for (int i = 0; i < firstVisiblePos; i++) {
                        if (((ReadPageAdapter) recyclerView.getAdapter()).getItem(i) instanceof ReadContentEntity) {
                            page++;
                        }
                    }
                    // Passes the chapter's adapter position, the first visible row, the number of
                    // text pages before it and the chapter's page total.
                    callback.onPageScrolled(holder.getBindingAdapterPosition(), firstVisiblePos, page, chapterContentCount);
                }

                // 处理自动滚动
                private void handleAutoScroll(RecyclerView recyclerView) {

                    // 初始化 handler
                    if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                    }
                    handler.removeMessages(0);

                    // 阻止用户滑动
                    if (handler.postDelayed(this::restoreScrolling, delayMillis)) {
                        callback.setScrollBlocked(true);
                    }
                    // 立即停止所有滚动（防止惯性）
                    recyclerView.stopScroll();
                }

                private void restoreScrolling() {
                    callback.setScrollBlocked(false);

                }
            };

            pageList.addOnScrollListener(viewHolder.scrollListener);
            // Posted so that the jump runs after the current binding pass has applied the new
            // adapter and layout manager.
            pageList.post(() -> restoreScroll(item, pageList));
        } else {
            statusText.setVisibility(View.VISIBLE);
            pageList.setVisibility(View.GONE);
        }
    }

    /**
     * The chapter end takes priority when isRollEnd is set; otherwise a saved row index is
     * restored once and then cleared.
     */
    private void restoreScroll(ChapterData item, RecyclerView pageList) {
        // 若是结束章节，自动跳转至页尾
        if (item.isRollEnd()) {
            if (!pageList.isComputingLayout()) {
                // Targets the second-to-last row; if the list is in the middle of a layout pass,
                // the jump is skipped.
                pageList.scrollToPosition(pageAdapter.getItemCount() - 2);
            }
        }
        // 若是并未跳转至页尾，则尝试加载历史记录
        else if (callback.shouldRestoreProgress()) {
            int scrollLocation = callback.getScrollPosition();
            // 如果大于等于0，则说明有记录
            if (scrollLocation >= 0 && scrollLocation + 1 <= pageAdapter.getItemCount()) {
                if (!pageList.isComputingLayout()) {
                    // The saved page goes to the top: scrollToPosition would only bring it into
                    // view, leaving the end of the page before it on top and first visible.
                    ((LinearLayoutManager) pageList.getLayoutManager()).scrollToPositionWithOffset(scrollLocation, 0);
                }
            }
            // Cleared even when the position was out of range or the jump was skipped, so a saved
            // position is tried only once.
            callback.clearRestoreProgress();
        }
    }

    /**
     * Holds the row's views, plus the scroll listener and snap helper from its latest bind, so the
     * next bind can detach them.
     */
    public static class ChapterViewHolder extends BaseViewHolder {

        public TextView statusText;
        public RecyclerView contentList;
        public RecyclerView.OnScrollListener scrollListener; // 保存监听器引用
        public PagerSnapHelper snapHelper;

        public ChapterViewHolder(View view) {
            super(view);
            statusText = view.findViewById(R.id.tv_status);
            contentList = view.findViewById(R.id.rv_content);
            // The inner page list does not pass its scrolls up to nested-scrolling parents.
            contentList.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Only stores the mode; rows already bound keep their orientation until they are bound again.
     */
    public void setPageOrientation(int readMode) {
        this.readMode = readMode;
    }

    // 辅助方法：解除滑动拦截
    private void clearScrollPending() {
        // Run by the 600 ms task that convert posts.
        callback.setScrollBlocked(false);
    }
}
