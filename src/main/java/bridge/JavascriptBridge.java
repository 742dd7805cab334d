/*
 * Holds the Activity it is built with in a public final field that is set once.
 */
package bridge;

import android.app.Activity;

/**
 * The object the app's web pages reach as "Android" (WebActivity, the Discover tab's
 * WebViewFragment). No page call is known, so it offers none yet.
 */
public class JavascriptBridge {
    public final Activity activity;

    public JavascriptBridge(Activity activity) {
        this.activity = activity;
    }
}
