/*
 * Stand-in for the old support library's android.support.v4.view.NestedScrollingParent: SmartRefreshLayout 2.1.0 (io.github.scwang90),
 * built against that library, implements it; it is androidx's interface of the same name.
 */
package android.support.v4.view;

public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
