/*
 * Stand-in for FocusLayoutManager (com.github.CCY0122:FocusLayoutManager), which no Maven registry
 * here serves: a horizontally scrolling RecyclerView.LayoutManager whose first items are stacked
 * at the left edge, layerPadding apart, with the focused item on top; the following items run to
 * the right of it, normalViewGap apart. Only the left-stacked horizontal layout is provided.
 */
package ccy.focuslayoutmanager;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FocusLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Stack on the left, scroll horizontally.
     */
    private static final int FOCUS_LEFT = 1;

    private final int maxLayerCount;
    private final int focusOrientation;
    private final float layerPadding;
    private final float normalViewGap;
    private final boolean isAutoSelect;
    private final OnFocusChangeListener onFocusChangeListener;
    private final SimpleTrasitionListener simpleTrasitionListener;

    /**
     * Scrolled distance in pixels; each itemStep of it moves focus on by one position.
     */
    private int scrollOffset;
    /**
     * Width of the first item plus normalViewGap; measured in onLayoutChildren.
     */
    private int itemStep = -1;
    private int focusedPosition = -1;
    /**
     * A position passed to scrollToPosition before the first layout.
     */
    private int pendingPosition = RecyclerView.NO_POSITION;
    private RecyclerView recyclerView;

    private FocusLayoutManager(Builder builder) {
        this.maxLayerCount = builder.maxLayerCount;
        this.focusOrientation = builder.focusOrientation;
        this.layerPadding = builder.layerPadding;
        this.normalViewGap = builder.normalViewGap;
        this.isAutoSelect = builder.isAutoSelect;
        this.onFocusChangeListener = builder.onFocusChangeListener;
        this.simpleTrasitionListener = builder.simpleTrasitionListener;
    }

    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Any orientation other than 1 still lays out this horizontal row but scrolls in neither
     * direction, since canScrollVertically is not overridden. The library instead stacks items on
     * the right, top or bottom and scrolls along that axis. The library's FOCUS_LEFT constant is
     * public, while this one is private.
     */
    @Override
    public boolean canScrollHorizontally() {
        return focusOrientation == FOCUS_LEFT;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            scrollOffset = 0;
            focusedPosition = -1;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        View first = recycler.getViewForPosition(0);
        measureChildWithMargins(first, 0, 0);
        itemStep = Math.max(1, Math.round(decoratedWidth(first) + normalViewGap));
        recycler.recycleView(first);
        if (pendingPosition != RecyclerView.NO_POSITION) {
            scrollOffset = pendingPosition * itemStep;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        scrollOffset = clampOffset(scrollOffset);
        layoutAndNotify(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dx == 0 || getChildCount() == 0 || itemStep <= 0) {
            return 0;
        }
        int target = clampOffset(scrollOffset + dx);
        int consumed = target - scrollOffset;
        scrollOffset = target;
        layoutAndNotify(recycler);
        return consumed;
    }

    /**
     * Makes position the first item of the stack, so that with one layer it is the focused one.
     */
    @Override
    public void scrollToPosition(int position) {
        if (itemStep <= 0) {
            pendingPosition = position;
        } else {
            scrollOffset = clampOffset(position * itemStep);
        }
        requestLayout();
    }

    /**
     * When scrolling stops between two positions, the row is scrolled on to the nearer one.
     */
    @Override
    public void onScrollStateChanged(int state) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || !isAutoSelect || recyclerView == null
                || itemStep <= 0) {
            return;
        }
        int target = clampOffset(Math.round(scrollOffset / (float) itemStep) * itemStep);
        if (target != scrollOffset) {
            recyclerView.smoothScrollBy(target - scrollOffset, 0);
        }
    }

    private int clampOffset(int offset) {
        int maxOffset = Math.max(0, getItemCount() - maxLayerCount) * itemStep;
        return Math.max(0, Math.min(offset, maxOffset));
    }

    private void layoutAndNotify(RecyclerView.Recycler recycler) {
        fill(recycler);
        notifyFocus();
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        int firstPosition = scrollOffset / itemStep;
        // how far the row has moved from firstPosition towards the next position, 0 to 1
        float fraction = (scrollOffset % itemStep) / (float) itemStep;
        float normalScale = simpleTrasitionListener != null
                ? simpleTrasitionListener.getNormalViewScale() : 1f;
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();

        for (int position = firstPosition; position < itemCount; position++) {
            int index = position - firstPosition;
            float x;
            float scale;
            if (index < maxLayerCount) {
                // the stack slides left by one layerPadding per step; its top item is focused
                x = left + (index - fraction) * layerPadding;
                scale = index == maxLayerCount - 1 ? 1f - (1f - normalScale) * fraction : normalScale;
            } else {
                // the first item after the stack slides into the focused place as fraction grows
                x = left + (maxLayerCount - 1) * layerPadding
                        + (index - maxLayerCount + 1 - fraction) * itemStep;
                scale = index == maxLayerCount ? normalScale + (1f - normalScale) * fraction : normalScale;
            }
            if (x >= right) {
                break;
            }
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int l = Math.round(x);
            layoutDecoratedWithMargins(view, l, top, l + decoratedWidth(view), top + decoratedHeight(view));
            view.setScaleX(scale);
            view.setScaleY(scale);
        }

        // views that left the row go back to the pool
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    private void notifyFocus() {
        int focused = Math.min(scrollOffset / itemStep + maxLayerCount - 1, getItemCount() - 1);
        if (focused != focusedPosition) {
            int last = focusedPosition;
            focusedPosition = focused;
            if (onFocusChangeListener != null && recyclerView != null) {
                // after this layout pass: the listener changes views outside the list (and may
                // scroll it), which a request made during layout would leave unlaid
                recyclerView.post(() -> onFocusChangeListener.onFocusChanged(focused, last));
            }
        }
    }

    private int decoratedWidth(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
    }

    private int decoratedHeight(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
    }

    public static class Builder {
        private int maxLayerCount = 3;
        private int focusOrientation = FOCUS_LEFT;
        private float layerPadding;
        private float normalViewGap;
        private boolean isAutoSelect = true;
        private OnFocusChangeListener onFocusChangeListener;
        private SimpleTrasitionListener simpleTrasitionListener;

        /**
         * How many items are stacked at the left edge, the focused one included.
         */
        public Builder maxLayerCount(int maxLayerCount) {
            this.maxLayerCount = maxLayerCount;
            return this;
        }

        /**
         * Only 1 (stack on the left, scroll horizontally) is laid out by this stand-in.
         */
        public Builder focusOrientation(int focusOrientation) {
            this.focusOrientation = focusOrientation;
            return this;
        }

        /**
         * Horizontal distance between stacked items, in pixels.
         */
        public Builder layerPadding(float layerPadding) {
            this.layerPadding = layerPadding;
            return this;
        }

        /**
         * Gap between items outside the stack, in pixels.
         */
        public Builder normalViewGap(float normalViewGap) {
            this.normalViewGap = normalViewGap;
            return this;
        }

        /**
         * Whether a scroll that stops between two positions is finished to the nearer one.
         */
        public Builder isAutoSelect(boolean isAutoSelect) {
            this.isAutoSelect = isAutoSelect;
            return this;
        }

        public Builder setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
            this.onFocusChangeListener = onFocusChangeListener;
            return this;
        }

        public Builder setSimpleTrasitionListener(SimpleTrasitionListener simpleTrasitionListener) {
            this.simpleTrasitionListener = simpleTrasitionListener;
            return this;
        }

        public FocusLayoutManager build() {
            return new FocusLayoutManager(this);
        }
    }

    public interface OnFocusChangeListener {
        void onFocusChanged(int focusedPosition, int lastFocusedPosition);
    }

    /**
     * How items are scaled while they scroll: the focused item is drawn at full size and the
     * others at getNormalViewScale().
     */
    public abstract static class SimpleTrasitionListener {
        public float getNormalViewScale() {
            return 1.0f;
        }
    }
}
