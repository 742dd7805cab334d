/*
 * Wraps a content view holding a RecyclerView so that dragging past the list's top or bottom
 * stretches the content by a damped offset, then snaps it back with a short animation. All touch
 * handling happens in dispatchTouchEvent, which either consumes a drag and moves the content by
 * calling layout directly, or passes the event on to the children. onLayout records each view's
 * resting bounds: pulls are offset from them and resets return to them. A scroll listener shakes
 * the content when a fling comes to rest at either end.
 */
package com.valtemex.hotnovel.view.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.R;

import app.util.ViewShaker;

/**
 * 支持上下滑动的RecyclerView 组合
 */
public class PullRecyclerViewGroup2 extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * First child; it is the view that gets dragged and reset, and its vertical bounds limit which
     * touches are handled.
     */
    public View contentView;
    public RecyclerView recyclerView;
    /**
     * True while a drag is displacing the content; resetWithAnimation does nothing unless it is
     * set.
     */
    public boolean isPulling;
    /**
     * Whether the last DOWN or MOVE went to the children, which decides whether the matching UP
     * does too.
     */
    public boolean dispatchToSuper;
    public float lastTouchY;
    public final Rect contentRect = new Rect();
    public final Rect recyclerRect = new Rect();
    /**
     * Last RecyclerView scroll state, kept so that a settling fling coming to rest can be
     * detected.
     */
    public int scrollState;
    /**
     * Last per-callback scroll delta, passed to ViewShaker.shake when a fling ends.
     */
    public int scrollDy;


    /**
     * False by default, so only the upward pull at the bottom works until this is set.
     */
    public boolean pullDownEnabled;

    public PullRecyclerViewGroup2(Context context) {
        this(context, null);
    }

    public PullRecyclerViewGroup2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRecyclerViewGroup2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isPulling = false;
        dispatchToSuper = false;
        disableVerticalScrollBar();
    }

    /**
     * Never intercepts; dispatchTouchEvent decides before the children see any event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (contentView == null) {
            return super.dispatchTouchEvent(event);
        }
        // Touches on or beyond the content's top or bottom edge are consumed here and end any
        // pull; for content spanning y 0 to 1000, a touch at y 0 or 1000 is out of range.
        boolean outOfRange = event.getY() >= contentRect.bottom || event.getY() <= contentRect.top;
        if (outOfRange) {
            if (isPulling) {
                resetWithAnimation();
            }
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // 继续执行移动判断
            case MotionEvent.ACTION_MOVE:
                // Measured from lastTouchY, which stays fixed while pulling, so this is the total
                // drag since the pull began. On DOWN it is 0, so no pull starts there and the
                // event reaches the children.
                int moveDistance = (int) (event.getY() - lastTouchY);
                // A pull starts only at an end of the list and in the direction past it; when the
                // whole list fits, both ends hold and either direction qualifies, with downward
                // still needing pullDownEnabled.
                boolean canContentMove = (isAtTop() && moveDistance > 0 && pullDownEnabled) || (isAtBottom() && moveDistance < 0);
                canContentMove = canContentMove || (isAtTop() && isAtBottom()
                        && (moveDistance < 0 || (moveDistance > 0 && pullDownEnabled)));
                if (canContentMove) {
                    //减少拉伸距离
                    int offset = (int) (moveDistance * 0.3F);
                    if (!isAtBottom() && !isAtTop()) {
                        recyclerView.layout(recyclerRect.left, recyclerRect.top + offset,
                                recyclerRect.right, recyclerRect.bottom + offset);
                    } else {
                        contentView.layout(contentRect.left, contentRect.top + offset,
                                contentRect.right, contentRect.bottom + offset);
                    }
                    // Consumed without forwarding, so the list does not scroll while it is pulled.
                    isPulling = true;
                    dispatchToSuper = false;
                    return true;
                } else {
                    // Re-anchors so that a pull beginning later is measured from this point rather
                    // than from the original touch.
                    lastTouchY = event.getY();
                    isPulling = false;
                    dispatchToSuper = true;
                    resetWithAnimation();
                    return super.dispatchTouchEvent(event);
                }
            case MotionEvent.ACTION_UP:
                if (isPulling) {
                    resetWithAnimation();
                }
                // UP reaches the children only if the previous DOWN or MOVE did; after a pull it
                // is consumed here.
                return dispatchToSuper ? super.dispatchTouchEvent(event) : true;
            // Other actions, cancel included, are consumed without resetting a pull.
            default:
                break;
        }
        return true;
    }

    public final boolean isAtTop() {
        // With no RecyclerView, both checks are false, so no pull can start.
        return recyclerView == null ? false : !recyclerView.canScrollVertically(-1);
    }

    public final boolean isAtBottom() {
        return recyclerView == null ? false : !recyclerView.canScrollVertically(1);
    }

    public final void resetWithAnimation() {
        if (!isPulling) {
            return;
        }

        // Animates from the current displacement back to 0 over 150 ms while laying the view out
        // at its stored rest bounds in the same step, so the animation covers the jump.
        if (isAtBottom() || isAtTop()) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f,
                    contentView.getTop() - contentRect.top, 0f);
            translateAnimation.setDuration(150);
            contentView.startAnimation(translateAnimation);
            contentView.layout(
                    contentRect.left,
                    contentRect.top,
                    contentRect.right,
                    contentRect.bottom);
            recyclerView.requestLayout();
        } else {
            TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f,
                    recyclerView.getTop() - recyclerRect.top, 0f);
            translateAnimation.setDuration(150);
            recyclerView.startAnimation(translateAnimation);
            recyclerView.layout(
                    recyclerRect.left,
                    recyclerRect.top,
                    recyclerRect.right,
                    recyclerRect.bottom);
        }

        isPulling = false;
    }

    @Override
    public void onFinishInflate() {
        // The RecyclerView found here is used below without a check, so the layout must contain
        // paging_recyclerView as well as a first child.
        contentView = getChildAt(0);
        recyclerView = findViewById(R.id.paging_recyclerView);
        if (contentView == null) {
            throw new RuntimeException("system error[1100]");
        }

        getViewTreeObserver().addOnGlobalLayoutListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when a settling fling stops, not when a finger drag is released, and
                // only if the list then sits at an end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (isAtTop() || isAtBottom()) {
                        animateContentBack();
                    }
                }
                scrollState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDy = dy;
            }
        });

        super.onFinishInflate();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout() {
        // Runs once: it requests another layout pass, which refreshes both stored rects in
        // onLayout, then unregisters itself.
        requestLayout();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        contentRect.set(
                contentView.getLeft(),
                contentView.getTop(),
                contentView.getRight(),
                contentView.getBottom());

        recyclerRect.set(
                recyclerView.getLeft(),
                recyclerView.getTop(),
                recyclerView.getRight(),
                recyclerView.getBottom());
    }


    public final void animateContentBack() {
        ViewShaker.shake(contentView, this.scrollDy);
    }

    public final void disableVerticalScrollBar() {
        this.setVerticalScrollBarEnabled(false);
    }
}
