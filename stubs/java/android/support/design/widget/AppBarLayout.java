/*
 * Stand-in for the old support library's android.support.design.widget.AppBarLayout: SmartRefreshLayout 2.1.0 (io.github.scwang90),
 * built against that library, looks for one inside a support CoordinatorLayout, which the app has none of.
 */
package android.support.design.widget;

import android.content.Context;

public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {
    /**
     * Unlike the support class, there is no AttributeSet constructor, so no XML inflation.
     */
    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        super.addOnOffsetChangedListener(listener);
    }

    public interface OnOffsetChangedListener extends com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener {
    }
}
