/*
 * Stand-in for the old support library's android.support.v4.view.ViewPager: SmartRefreshLayout 2.1.0 (io.github.scwang90),
 * built against that library, tests views against it; the app's pagers are androidx ones, so the test is false.
 */
package android.support.v4.view;

import android.content.Context;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    /**
     * No AttributeSet constructor, unlike the support class.
     */
    public ViewPager(Context context) {
        super(context);
    }
}
