/*
 * Nested scroll view that, while scrolled to the top, lets the user drag contentView down by
 * raising its top margin up to maxPull, then animates the margin back to zero on release.
 * headerView, contentView and bottomView are public fields the owner must assign; until the first
 * two are set, touches scroll normally. onInterceptTouchEvent claims vertical drags at the top so
 * onTouchEvent can track pullOffset. animateOffset runs the 100 ms return and resets the drag
 * state when it ends.
 */
package com.valtemex.hotnovel.view.weight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

public class RollbackScrollView extends NestedScrollView {

    public View headerView;
    public View contentView;
    public View bottomView;
    /**
     * A stored 0 means there is no previous move sample yet.
     */
    public float lastTouchY;
    /**
     * Accumulated drag distance, capped at maxPull; it can go negative when the finger moves up.
     */
    public float pullOffset;
    public boolean animating;
    /**
     * Stays 0 until setDisances is called, and with 0 every downward pull is capped at 0, so
     * nothing moves.
     */
    public float maxPull;
    public float downX;
    public float downY;
    /**
     * Both window positions are filled lazily on the first handled touch and never refreshed.
     */
    public int[] contentLocation = null;
    public int[] headerLocation = null;

    public RollbackScrollView(@NonNull Context context) {
        super(context);
    }

    public void setDisances(float maxPull) {
        this.maxPull = maxPull;
    }

    private void setChildMarginTop(float offset) {
        // contentView must have ConstraintLayout params; any other params type makes this cast
        // throw ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
        // The cast truncates the offset, so 37.8 becomes a 37 px margin.
        layoutParams.topMargin = (int) offset;
        this.contentView.setLayoutParams(layoutParams);
    }

    public final void animateOffset(float... values) {
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> applyAnimatedMargin(animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // Both values are cleared so the next gesture starts fresh; a zero lastTouchY
                // makes its first move only record a position.
                lastTouchY = pullOffset = 0;
            }
        });
        animator.start();
        // While this is true, onTouchEvent defers to the scroll view, so a new drag cannot fight
        // the return animation.
        this.animating = true;
    }

    private void applyAnimatedMargin(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        setChildMarginTop(value);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //当第一次两个布局显示的时候，滚动条在顶部，但是pullOffset因为仍在滚动距离阈值内，所以需要判断左右滑动和上下滑动来舍弃滑动事件，给ScrollView滚动
        if (getScrollY() != 0 || pullOffset > maxPull) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal-dominant moves, including ties, get the default handling. For
                // example, dx 30 and dy 10 fall through, while dx 5 and dy 20 return true and send
                // the stream to onTouchEvent.
                if (Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY)) {
                    return super.onInterceptTouchEvent(ev);
                } else {
                    return true;
                }
            case MotionEvent.ACTION_UP:
                break;
            default:
                // Other actions, such as extra pointers going down, are claimed while at the top.
                return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (animating) {
            return super.onTouchEvent(e);
        }
        if (headerView == null || contentView == null) {
            return super.onTouchEvent(e);
        }
        else if (getScrollY() > 0) {
            return super.onTouchEvent(e);
        }
        if (contentLocation == null) {
            contentLocation = new int[2];
            contentView.getLocationInWindow(contentLocation);
        }
        if (headerLocation == null) {
            headerLocation = new int[2];
            headerView.getLocationInWindow(headerLocation);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pullOffset = 0;
                try {
                    lastTouchY = e.getY();
                } catch (IllegalArgumentException ignore) {}
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    if (lastTouchY != 0) {
                        pullOffset += e.getY() - lastTouchY;
                    }
                    lastTouchY = e.getY();
                    // With maxPull 300 and a down at y 100, moves to 180, 320 and 500 give offsets
                    // 80, 220, then 400 capped to 300.
                    if (pullOffset >= maxPull) {
                        pullOffset = maxPull;
                    }
                    // An upward drag makes pullOffset negative, but the margin never goes below 0.
                    setChildMarginTop(Math.max(pullOffset, 0));
                } catch (IllegalArgumentException ignore) {}
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animateOffset(pullOffset, 0);
                //将冒泡的触摸事件转发给子View
                bottomView.dispatchTouchEvent(e);
                break;
            default:
                break;
        }
        // While pulled down, the event is consumed so the scroll view does not scroll at the same
        // time.
        if (pullOffset > 0) {
            return true;
        }
        return super.onTouchEvent(e);
    }

    public RollbackScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RollbackScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
