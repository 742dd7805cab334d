/*
 * Keeps nothing: each call builds a new AppEventsLogger for the context and passes the event name
 * and params to it unchanged.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

/**
 * App events (e.g. a tap on a recharge row) go to Facebook's app-event logger, the analytics
 * library the app ships with.
 */
public class AnalyticsUtils {

    public static void logEvent(Context context, String event, Bundle params) {
        AppEventsLogger.newLogger(context).logEvent(event, params);
    }
}
