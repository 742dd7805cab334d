/*
 * Reads and writes typed values in one private SharedPreferences file held in static fields. init
 * sets the file name and context up front. Without init, getPrefs opens "hotnovel" on first use,
 * through the application context of ActivityStack's top activity. Every getter and setter goes
 * through getPrefs, so the file is opened once and then reused.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {
    public static String prefsName = "hotnovel";
    public static SharedPreferences prefs;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    // Lazily opens the preferences, falling back to the application context of the tracked activity.
    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            if (appContext == null) {
                // Reached only when init was never called, and it needs an activity to be tracked
                // at that moment.
                appContext = ActivityStack.getInstance().getTopActivity().getApplicationContext();
            }
            prefs = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void init(String name, Context context) {
        prefsName = name;
        appContext = context;
        // Calling init again switches all later reads and writes to the new file.
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after already sees the new value.
        editor.apply();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static int getInt(String key, int defaultValue) {
        // A value stored under the key with another type makes the getter throw, and the catch
        // returns defaultValue instead.
        try {
            return getPrefs().getInt(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getString(String key, String defaultValue) {
        try {
            return getPrefs().getString(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            return getPrefs().getBoolean(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getLong(String key, long defaultValue) {
        try {
            return getPrefs().getLong(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
