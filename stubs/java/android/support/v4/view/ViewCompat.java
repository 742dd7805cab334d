/*
 * Stand-in for the old support library's android.support.v4.view.ViewCompat: SmartRefreshLayout 2.1.0 (io.github.scwang90),
 * built against that library, calls it; the call forwards to androidx.
 */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
