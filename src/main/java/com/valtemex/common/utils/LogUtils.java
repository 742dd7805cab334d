/*
 * Writes info and error logs with each message wrapped in "======" markers; calls without a tag
 * use DEFAULT_TAG.
 */
package com.valtemex.common.utils;

import android.util.Log;

public class LogUtils {

    private static final String DEFAULT_TAG = "hotnovel";
    public static final String ACCOUNT_TAG = "account";

    public static void logWithTag(String tag, String message) {
        Log.i(tag, "======" + message + "======");
    }

    /**
     * The info variants put a space inside the markers; logWithTag and logError do not.
     */
    public static void logInfo(String message) {
        Log.i(DEFAULT_TAG, "====== " + message + " ======");
    }

    public static void logInt(int message) {
        Log.i(DEFAULT_TAG, "====== " + message + " ======");
    }

    public static void logError(String message) {
        Log.e(DEFAULT_TAG, "======" + message + "======");
    }
}
