/*
 * Plain View whose drawing is only the base View drawing; it carries a bitmap list. The list is
 * final and created empty, so its reference never changes and only its contents can.
 */
package com.valtemex.hotnovel.view.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class RankView extends View {

    public final List<Bitmap> bitmaps = new ArrayList<>();

    public RankView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public RankView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
