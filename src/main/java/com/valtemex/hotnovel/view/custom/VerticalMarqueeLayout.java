/*
 * A ViewFlipper set up so that each line from addItem fills the view and the lines slide upward
 * every 3 seconds. start and stop map to startFlipping and stopFlipping, and getCount is the child
 * count.
 */
package com.valtemex.hotnovel.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * One line at a time: every few seconds the next line moves up into place and the shown one
 * moves out at the top, round and round.
 */
public class VerticalMarqueeLayout extends ViewFlipper {

    public VerticalMarqueeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // The incoming line starts one full height below and ends in place. The outgoing line
        // moves from in place to one height above. Both distances are relative to the line's own
        // height, and each slide takes half a second.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void addItem(String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        // One line per child: long text is cut off rather than wrapped into a taller row.
        line.setSingleLine(true);
        line.setGravity(Gravity.CENTER_VERTICAL);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public int getCount() {
        return getChildCount();
    }

    public void start() {
        startFlipping();
    }

    public void stop() {
        stopFlipping();
    }
}
