/*
 * Stand-in for the old support library's android.support.v4.view.NestedScrollingParentHelper: SmartRefreshLayout 2.1.0 (io.github.scwang90),
 * built against that library, uses it; it is androidx's helper.
 */
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
