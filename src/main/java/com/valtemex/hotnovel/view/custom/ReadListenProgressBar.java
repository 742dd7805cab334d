/*
 * The played fill, the thumb and the touch mapping share one geometry. The thumb is as wide as its
 * text plus padding, and its centre moves between start and end so the thumb stays inside the
 * padded track. Outside code sets max, progress and text. A drag rewrites progress itself and
 * reports it once, on release, through ProgressListener.
 */
package com.valtemex.hotnovel.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The listen screen's seek bar: a track with the played part filled and a thumb that shows a text
 * (the "position/duration" time). Dragging the thumb moves it; on release the listener gets the
 * chosen progress. Progress set from outside is ignored while the thumb is held.
 */
public class ReadListenProgressBar extends View {

    public interface ProgressListener {
        void onProgressChanged(int progress);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint playedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float trackHeight;
    private final float thumbPadding;
    /**
     * With max at 0 or below, touch is refused and the thumb sits at the start.
     */
    private int max;
    private int progress;
    private String text = "";
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private boolean dragging;
    private ProgressListener progressListener;

    public ReadListenProgressBar(Context context) {
        this(context, null);
    }

    public ReadListenProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackHeight = dp(3);
        thumbPadding = dp(8);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        playedPaint.setColor(Color.parseColor("#FF6A3D"));
        thumbPaint.setColor(Color.parseColor("#FF6A3D"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        if (dragging) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the thumb plus vertical padding; the thinner track is centred on the
        // thumb.
        int height = (int) (thumbHeight() + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // The thumb's width follows the current text, so a longer time string shortens the
        // distance the thumb can travel.
        float thumbWidth = textPaint.measureText(text) + thumbPadding * 2;
        float start = getPaddingLeft() + thumbWidth / 2;
        float end = getWidth() - getPaddingRight() - thumbWidth / 2;
        // For width 500, no padding and a thumb of 100: start is 50, end is 450, and progress 30
        // of max 60 puts the thumb centre at 250.
        float thumbX = start + (end - start) * fraction();

        rect.set(getPaddingLeft(), centerY - trackHeight / 2, getWidth() - getPaddingRight(), centerY + trackHeight / 2);
        canvas.drawRoundRect(rect, trackHeight, trackHeight, trackPaint);
        // The played fill reuses the track's rect and ends at the thumb centre, so its end is
        // hidden under the thumb.
        rect.right = thumbX;
        canvas.drawRoundRect(rect, trackHeight, trackHeight, playedPaint);

        float thumbHeight = thumbHeight();
        rect.set(thumbX - thumbWidth / 2, centerY - thumbHeight / 2, thumbX + thumbWidth / 2, centerY + thumbHeight / 2);
        canvas.drawRoundRect(rect, thumbHeight / 2, thumbHeight / 2, thumbPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Offsetting the baseline by half of ascent plus descent centres the glyphs vertically on
        // centerY.
        canvas.drawText(text, thumbX, centerY - (metrics.ascent + metrics.descent) / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || max <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Stops a scrolling parent from taking the gesture once a drag begins.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(event.getX());
                // dragging is cleared before the listener runs, so a setProgress made from inside
                // the callback is accepted.
                dragging = false;
                performClick();
                if (progressListener != null) {
                    progressListener.onProgressChanged(progress);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag reports nothing, and the dragged position stays shown until the
                // next setProgress.
                dragging = false;
                return true;
            default:
                return false;
        }
    }

    private void moveTo(float x) {
        float thumbWidth = textPaint.measureText(text) + thumbPadding * 2;
        float start = getPaddingLeft() + thumbWidth / 2;
        float end = getWidth() - getPaddingRight() - thumbWidth / 2;
        // When the view is too narrow for the thumb to move (end not past start), fraction is 0
        // instead of a division by zero or by a negative span.
        float fraction = end > start ? (x - start) / (end - start) : 0;
        fraction = Math.max(0, Math.min(1, fraction));
        // Rounded to the nearest unit: with max 60, a touch halfway along gives 30, and touches
        // past either end clamp to 0 or max.
        progress = Math.round(fraction * max);
        invalidate();
    }

    private float fraction() {
        if (max <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(1, progress / (float) max));
    }

    private float thumbHeight() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // The text line height plus thumbPadding, which is half the padding added across the
        // width.
        return metrics.descent - metrics.ascent + thumbPadding;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
