/*
 * Wraps a PopupWindow whose settings live in static fields. The Builder resets and fills those
 * fields, and the constructor reads them, so build must follow its own Builder before another
 * Builder is created. Showing dims the host activity by animating its window alpha from 1 to 0.5.
 * Dismissing animates the alpha back and notifies the optional listener. release dismisses the
 * popup and clears the shared static references, including the activity.
 */
package com.valtemex.hotnovel.view.custom;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.valtemex.hotnovel.R;

public class MyPopWindow implements PopupWindow.OnDismissListener, ValueAnimator.AnimatorUpdateListener {
    /**
     * These statics are shared by all instances. A later Builder overwrites them, so an instance
     * built earlier then reads the newer activity, parent view and listener in show and onDismiss.
     */
    private static Context activityContext;
    private static View parentView;
    private static DismissListener dismissListener;
    private static boolean fullScreen = false;
    private static int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private static int height = ViewGroup.LayoutParams.MATCH_PARENT;
    private static boolean focusable = true;
    private static int gravity = Gravity.BOTTOM;
    private static boolean outsideTouchable = true;
    private static int animationStyle = R.style.pop_anim_style;
    private static boolean animationEnabled = true;//是否启用背景变暗动画

    private ValueAnimator alphaAnimator;
    private PopupWindow popupWindow;

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * The dim animation and the restore animation both run for 200 ms.
     */
    private final int animDuration = 200;

    public MyPopWindow() {
        // parentView is passed here as the popup's content view, and later used as the anchor for
        // showAtLocation. Size, animation style, focus and outside-touch settings are fixed at
        // construction, so later Builder calls do not change this popup.
        popupWindow = new PopupWindow(parentView, width, height);
        popupWindow.setAnimationStyle(animationStyle);
        popupWindow.setFocusable(focusable);

        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setOnDismissListener(this);
    }

    /**
     * Runs only from show and showAtOffset, right before the popup appears.
     */
    private void prepareShow() {
        if (animationEnabled) {
            alphaAnimator = ValueAnimator.ofFloat(1f, 0.5f);
            alphaAnimator.setDuration(animDuration);
            alphaAnimator.start();
            alphaAnimator.addUpdateListener(this);
        }

        // The cast assumes activityContext is an Activity, which the Builder constructor enforces.
        if (fullScreen) {
            ((Activity) activityContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Writes each animated value into the activity window's alpha and applies the attributes
        // again, because the change takes effect only through setAttributes. After release the
        // context is null, so later frames are ignored.
        if (activityContext != null) {
            ((Activity) activityContext).getWindow().getAttributes().alpha = (float) animation.getAnimatedValue();
            ((Activity) activityContext).getWindow().setAttributes(((Activity) activityContext).getWindow().getAttributes());
        }
    }

    @Override
    public void onDismiss() {
        if (animationEnabled) {
            // Runs the dim in reverse, from 0.5 back to 1, through the same onAnimationUpdate
            // path.
            alphaAnimator = ValueAnimator.ofFloat(0.5f, 1f);
            alphaAnimator.start();
            alphaAnimator.setDuration(animDuration);
            alphaAnimator.addUpdateListener(this);
        }
        // The listener is called right away, not after the restore animation ends.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }

    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void show() {
        // Does nothing if the popup was released, no parent view is set, or it is already showing,
        // so a second dim animation is never started.
        if (popupWindow != null && parentView != null && !popupWindow.isShowing()) {
            prepareShow();
            popupWindow.showAtLocation(parentView, gravity, 0, 0);
        }
    }

    public void showAtOffset(int x, int y) {
        if (popupWindow != null && parentView != null && !popupWindow.isShowing()) {
            prepareShow();
            popupWindow.showAtLocation(parentView, gravity, x, y);
        }
    }

    /**
     * Because activityContext and parentView are static, clearing them also affects every other
     * instance; their show calls then do nothing.
     */
    public void release() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        activityContext = null;
        parentView = null;
        dismissListener = null;
        alphaAnimator = null;
    }

    public static class Builder {
        public Builder(Context context) {
            // Requires a live Activity, because window alpha and flags are changed through
            // Activity casts. A null, non-Activity or finishing context throws.
            if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
                throw new RuntimeException("activity is invalidate which can not create a popupwindow:" + context);
            }
            // Every static is reset to its default so settings from a previous Builder do not
            // carry over.
            activityContext = context;
            parentView = null;
            dismissListener = null;
            fullScreen = false;
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            height = ViewGroup.LayoutParams.MATCH_PARENT;
            focusable = true;
            gravity = Gravity.BOTTOM;
            outsideTouchable = true;
            animationStyle = R.style.pop_anim_style;
            animationEnabled = true;
        }

        public Builder setParentView(View parent) {
            parentView = parent;
            return this;
        }

        public Builder setFocusable(boolean focus) {
            focusable = focus;
            return this;
        }

        public Builder setGravity(int g) {
            gravity = g;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            outsideTouchable = touchable;
            return this;
        }

        /**
         * Sets the window animation style resource that the constructor applies.
         */
        public Builder setAnimationStyle2(int style) {
            animationStyle = style;
            return this;
        }

        public Builder setHeight(int h) {
            height = h;
            return this;
        }

        public Builder setFullScreen(boolean full) {
            fullScreen = full;
            return this;
        }

        public Builder setWidth(int w) {
            width = w;
            return this;
        }

        public Builder setAnimationEnabled(boolean enabled) {
            animationEnabled = enabled;
            return this;
        }

        public Builder setDismissListener(DismissListener dismissListener) {
            MyPopWindow.dismissListener = dismissListener;
            return this;
        }

        /**
         * The new instance copies the current static settings into its PopupWindow.
         */
        public MyPopWindow build() {
            return new MyPopWindow();
        }
    }


}
