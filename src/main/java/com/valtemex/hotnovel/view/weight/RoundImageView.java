/*
 * Image view clipped to a circle centred in the view, with a radius of half the measured height,
 * plus a stroked ring whose colour and width come from the RoundImageView attributes. onDraw clips
 * before calling super.onDraw so the image is cut to the circle, then strokes the same path on
 * top.
 */
package com.valtemex.hotnovel.view.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.valtemex.hotnovel.R;

public class RoundImageView extends AppCompatImageView {
    public Paint paint;
    public Path path;

    public RoundImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            // Width comes from index 1 with a default of 0, which Paint draws as a one-pixel
            // hairline. Colour comes from index 0 with a default of white_rim.
            int rim_width = typedArray.getDimensionPixelSize(1, 0);
            int rim_color = typedArray.getColor(0,
                    ContextCompat.getColor(context, R.color.white_rim));
            path = new Path();
            paint = new Paint();
            paint.setColor(rim_color);
            paint.setStrokeWidth(rim_width);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
        } finally {
            if (typedArray != null) {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                typedArray.recycle();
            }
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        // the circle is rebuilt on every draw so it follows the current size
        path.reset();
        // For a 120×80 view the centre is (60, 40) and the radius 40, so a view wider than it is
        // tall leaves empty space at both sides.
        path.addCircle(measuredWidth * 0.5f, measuredHeight * 0.5f, measuredHeight * 0.5f,
                Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
        // The clip is still active, so only the inner half of the stroke, which is centred on the
        // circle, appears.
        canvas.drawPath(path, paint);
    }
}
