/*
 * Stand-in for the old support library's android.support.v4.view.NestedScrollingChildHelper: SmartRefreshLayout 2.1.0 (io.github.scwang90),
 * built against that library, uses it; it is androidx's helper.
 */
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
