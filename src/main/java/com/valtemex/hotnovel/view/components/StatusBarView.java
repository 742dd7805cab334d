/*
 * Draws nothing and reserves a strip as tall as the system status bar. The height is read from the
 * platform's status_bar_height dimension and cached in a static field shared by every instance.
 */
package com.valtemex.hotnovel.view.components;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class StatusBarView extends View {

    public static int statusBarHeight;

    public StatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        statusBarHeight = getStatusBarHeight(context);
    }

    public StatusBarView(Context context) {
        this(context, null);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks the value up only while the cache is 0; if the platform has no such resource, it
        // stays 0 and is retried on the next call.
        if (statusBarHeight == 0) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores the parent's spec, while the width takes its size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = statusBarHeight;
        setMeasuredDimension(width, height);
    }
}
