/*
 * Stand-in for the old support library's android.support.v4.widget.NestedScrollView: SmartRefreshLayout 2.1.0 (io.github.scwang90),
 * built against that library, tests views against it; the app's are androidx ones, so the test is false.
 */
package android.support.v4.widget;

import android.content.Context;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    /**
     * No AttributeSet constructor, unlike the support class.
     */
    public NestedScrollView(Context context) {
        super(context);
    }
}
