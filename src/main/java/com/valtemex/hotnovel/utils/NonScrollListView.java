/*
 * Swaps in an unbounded height spec so the list takes its full content height and leaves scrolling
 * to its parent.
 */
package com.valtemex.hotnovel.utils;

import android.content.Context;
import android.widget.ListView;

/**
 * A ListView that measures all its rows, for a list placed inside a scrolling dialog.
 */
public class NonScrollListView extends ListView {

    public NonScrollListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift gives the largest size a MeasureSpec can hold, because its top two bits carry
        // the mode.
        int expanded = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expanded);
    }
}
