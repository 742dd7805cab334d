/*
 * After the normal image draw, redraws a bitmap that is at least as wide as it is tall, scaled so
 * its height equals the view height and anchored at the top-left corner. Portrait bitmaps and
 * drawables that are not BitmapDrawable get only the normal draw.
 */
package com.valtemex.hotnovel.view.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MyImageView extends AppCompatImageView {

    public Paint paint;
    public Matrix matrix;

    public MyImageView(Context context) {
        super(context);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!(getDrawable() instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        // For example, a 400×200 bitmap in a 100 px tall view gives a scale of 100/200 = 0.5, so
        // it is drawn 200×100 from the origin on top of the normal image.
        if (bitmap == null || bitmap.getWidth() < bitmap.getHeight()) {
            return;
        }

        // Created on the first qualifying draw and reused afterwards, since setScale replaces its
        // whole state each time.
        if (matrix == null) {
            matrix = new Matrix();
        }
        float height = getHeight();
        float vBitmap = (1.0f * height) / bitmap.getHeight();
        matrix.setScale(vBitmap, vBitmap);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
