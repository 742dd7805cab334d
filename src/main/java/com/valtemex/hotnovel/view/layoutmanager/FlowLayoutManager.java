/*
 * Lays out every adapter item left to right in rows, starting a new row at the left edge when an
 * item would pass the view's width. onLayoutChildren does one full pass from position 0, measuring
 * each child and tracking the current x offset, row top and tallest height in the row.
 */
package com.valtemex.hotnovel.view.layoutmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 流式布局 RecyclerView 自动换行布局
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 在 布局之前，将所有的子View 先Detach掉，放入到Scrap缓存中
        detachAndScrapAttachedViews(recycler);
        // The x offset is the right edge of the last placed child; the y offset is the top of the
        // current row.
        int width = getWidth();
        int offsetX = 0;
        int offsetY = 0;
        int lineHeight = 0;

        for (int i = 0; i < getItemCount(); i++) {
            // 按照正常流程，从缓存拿出itemView
            View child = recycler.getViewForPosition(i);
            addView(child); // 因为刚刚进行了detach操作 所以现在可以添加
            measureChildWithMargins(child, 0, 0);
            int childWidth = getDecoratedMeasuredWidth(child);
            int childHeight = getDecoratedMeasuredHeight(child);
            // 使用一个流式布局，所以要进行换行的计算
            offsetX = offsetX + childWidth;
            // Example with width 100 and child widths 40, 50, 30: the first two end at 40 and 90
            // and stay on the row, the third reaches 120 and wraps to x 0 to 30 one row lower.
            if (offsetX <= width) {
                layoutDecorated(child, offsetX - childWidth, offsetY, offsetX, childHeight + offsetY);
                lineHeight = Math.max(lineHeight, childHeight);
            } else {
                // 需要换行
                if (lineHeight == 0) {
                    lineHeight = childHeight;
                }
                offsetY = offsetY + lineHeight;
                layoutDecorated(child, 0, offsetY, childWidth, offsetY + childHeight);
                lineHeight = childHeight;
                offsetX = childWidth;
            }
        }
    }

    /**
     * Used for children that have no RecyclerView params; both dimensions wrap their content.
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }
}
