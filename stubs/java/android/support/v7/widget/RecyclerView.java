/*
 * Stand-in for the old support library's android.support.v7.widget.RecyclerView: SmartRefreshLayout 2.1.0 (io.github.scwang90),
 * built against that library, tests views against it; the app's lists are androidx ones, so the test is false.
 */
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    /**
     * No AttributeSet constructor, unlike the support class.
     */
    public RecyclerView(Context context) {
        super(context);
    }
}
