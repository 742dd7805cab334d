/*
 * Stand-in for the old support library's android.support.design.widget.CoordinatorLayout: SmartRefreshLayout 2.1.0 (io.github.scwang90),
 * built against that library, tests its content against it; the app's are androidx ones, so the test is false.
 */
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    /**
     * No AttributeSet constructor, unlike the support class.
     */
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
