/*
 * Template dialog whose onCreate asks subclass hooks for content, window size, gravity, background
 * and animation, and applies them to the window in that order. A zero, null or false hook result
 * means skip or use the default: no layout, no content view, wrap-sized window, unchanged gravity,
 * a transparent background or the slide animation.
 */
package app.dialog;

import com.valtemex.hotnovel.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getLayoutRes() != 0) {
            setContentView(getLayoutRes());
        }

        // When both hooks give content, this view replaces the layout set just above.
        // getContentView is called twice here, so an override that builds a new view on each call
        // has the second view shown.
        if (getContentView() != null) {
            setContentView(getContentView());
        }

        // The window is resized only if a match-parent flag is set; for example, width true and
        // height false gives MATCH_PARENT by WRAP_CONTENT.
        if (isWidthMatchParent() || isHeightMatchParent()) {
            int h = isHeightMatchParent() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            int w = isWidthMatchParent() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setLayout(w, h);
        }

        if (getGravity() != 0) {
            getWindow().setGravity(getGravity());
        }

        if (getBackgroundRes() == 0) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            getWindow().setBackgroundDrawableResource(getBackgroundRes());
        }

        // fall back to the default bottom animation when none is given
        if (getWindowAnimations() == 0) {
            getWindow().setWindowAnimations(R.style.dialog_slide_anim);
        } else {
            getWindow().setWindowAnimations(getWindowAnimations());
        }
    }

    public abstract boolean isWidthMatchParent();

    public abstract boolean isHeightMatchParent();

    public abstract int getGravity();

    public abstract int getLayoutRes();

    public abstract View getContentView();

    public abstract int getWindowAnimations();

    public abstract int getBackgroundRes();
}
