/*
 * Writes info-level log lines framed by "======" markers, under the fixed "hotnovel" tag or under
 * a tag the caller chooses.
 */
package app.util;

import android.util.Log;

public class AppLog {
    public static void logBanner(String message) {
        Log.i("hotnovel", "====== " + message + " ======");
    }

    public static void logWithTag(String tag, String message) {
        Log.i(tag, "======" + message + "======");
    }
}
