/*
 * Stand-in for the old support library's android.support.v4.app.FragmentManager: SmartRefreshLayout 2.1.0 (io.github.scwang90),
 * built against that library, names it as the type of FragmentActivity.getSupportFragmentManager().
 */
package android.support.v4.app;

import java.util.List;

public abstract class FragmentManager {
    public abstract List<Fragment> getFragments();
}
