/*
 * Stand-in for the old support library's android.support.v4.view.NestedScrollingChild: SmartRefreshLayout 2.1.0 (io.github.scwang90),
 * built against that library, tests views against it (no view of this app is one).
 */
package android.support.v4.view;

public interface NestedScrollingChild extends androidx.core.view.NestedScrollingChild {
}
