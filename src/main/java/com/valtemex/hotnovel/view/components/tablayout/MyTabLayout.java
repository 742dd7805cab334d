/*
 * Replaces TabLayout's stretched selection indicator with a drawable that ignores the width of its
 * bounds. The bar keeps one size whatever the tab's width. TabLayout still positions the bounds
 * and tints the drawable.
 */
package com.valtemex.hotnovel.view.components.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout whose selection bar can have a fixed width, centred under the tab.
 */
public class MyTabLayout extends TabLayout {

    public MyTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedTabIndicatorWidth(int width) {
        // Each call installs a new indicator; the width is taken in pixels, with no conversion.
        setSelectedTabIndicator(new FixedWidthIndicator(width));
    }

    /**
     * Whether the bar slides to a newly selected tab. The store asks for the slide, which is
     * TabLayout's own way, so there is nothing to change.
     */
    public void setNeedSwitchAnimation(boolean needSwitchAnimation) {
    }

    /**
     * A bar of the given width in the middle of the bounds TabLayout gives the indicator, drawn
     * in the indicator colour (TabLayout tints it).
     */
    public static class FixedWidthIndicator extends Drawable {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Bar width in pixels; if it is wider than the bounds, the bar simply extends past them.
         */
        public final int width;

        public FixedWidthIndicator(int width) {
            this.width = width;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            float centerX = bounds.exactCenterX();
            // Only the horizontal extent is fixed, and the height follows TabLayout's bounds:
            // bounds from 100 to 300 with width 40 give a bar from 180 to 220.
            canvas.drawRect(centerX - width / 2f, bounds.top, centerX + width / 2f, bounds.bottom, paint);
        }

        @Override
        public void setTintList(@Nullable ColorStateList tint) {
            if (tint != null) {
                // Only the default colour is taken, so the bar does not change colour by state; a
                // null tint keeps the current colour.
                paint.setColor(tint.getDefaultColor());
                invalidateSelf();
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT because only part of the bounds is painted.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
