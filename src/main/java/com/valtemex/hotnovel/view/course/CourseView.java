/*
 * setData replaces the guide items and redraws. Each draw dims the whole view, then works through
 * every target: it converts the target's window position into this view's coordinates, strokes a
 * rounded frame padded 4dp around it and places the hint. Targets are measured at draw time, so
 * the frames follow the views' current positions. A target not laid out yet (zero width) is
 * skipped.
 */
package com.valtemex.hotnovel.view.course;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The first-read guide: dims the screen, outlines each target view and writes its hint next to
 * it. The host hides it on a click.
 */
public class CourseView extends View {
    private final List<GuideItem> items = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These buffers and the frame are reused so that onDraw allocates nothing.
     */
    private final int[] selfLocation = new int[2];
    private final int[] targetLocation = new int[2];
    private final RectF frame = new RectF();

    public CourseView(Context context) {
        this(context, null);
    }

    public CourseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(dp(2));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(dp(14));
    }

    public void setData(GuideItem... guideItems) {
        items.clear();
        items.addAll(Arrays.asList(guideItems));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xAA000000);
        getLocationInWindow(selfLocation);
        float padding = dp(4);
        float gap = dp(6);
        for (GuideItem item : items) {
            View target = item.target;
            if (target.getWidth() == 0) {
                continue;
            }
            target.getLocationInWindow(targetLocation);
            // Both locations are window coordinates, so their difference places the target in this
            // view's space even when the guide does not start at the window's top-left.
            float left = targetLocation[0] - selfLocation[0];
            float top = targetLocation[1] - selfLocation[1];
            frame.set(left - padding, top - padding,
                    left + target.getWidth() + padding, top + target.getHeight() + padding);
            canvas.drawRoundRect(frame, padding, padding, framePaint);

            // The hint goes below a target in the upper half of the screen, above one in the lower
            // half, and stays inside the view horizontally.
            float textWidth = textPaint.measureText(item.text);
            // x starts at the frame's left edge and is pulled left so the text ends at the view's
            // right edge, then floored at 0. For a view of 1000, text of 300 and a frame left of
            // 800, x is 700.
            float x = Math.max(0, Math.min(frame.left, getWidth() - textWidth));
            float y = frame.centerY() < getHeight() / 2f
                    ? frame.bottom + gap + textPaint.getTextSize()
                    : frame.top - gap;
            canvas.drawText(item.text, x, y, textPaint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * One view to point at and the hint written next to it.
     */
    public static class GuideItem {
        public final View target;
        public final String text;

        public GuideItem(View target, String text) {
            this.target = target;
            this.text = text;
        }
    }
}
