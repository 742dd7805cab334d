package analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * The app's usage events. No analytics library is in the build, so an event is written to the
 * log only.
 */
public class Analytics {
    public static void logEvent(Context context, String event, Bundle params) {
        Log.i("Analytics", event + " " + params);
    }
}
