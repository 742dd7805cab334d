/*
 * Stand-in for the old support library's android.support.v4.app.FragmentActivity: SmartRefreshLayout 2.1.0 (io.github.scwang90),
 * built against that library, tests the context against it; the app's activities are androidx ones, so the test is false.
 */
package android.support.v4.app;

import android.app.Activity;

public abstract class FragmentActivity extends Activity {
    /**
     * Abstract, unlike the support class, which implements it.
     */
    public abstract FragmentManager getSupportFragmentManager();
}
