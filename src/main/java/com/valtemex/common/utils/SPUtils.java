/*
 * Stores and reads simple values in one SharedPreferences file through static helpers. init sets
 * the file name and context and opens the preferences; getPrefs reopens them from the stored
 * context if prefs is still null. Writes use apply, so they show in memory at once and reach disk
 * in the background.
 */
package com.valtemex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static String prefName = "hotnovel";
    private static Context appContext;
    private static SharedPreferences prefs;

    /**
     * Must run before any other call: without it appContext is null and getPrefs throws, which the
     * getters catch and turn into def while the put methods let it propagate.
     */
    public static void init(String name, Context context) {
        prefName = name;
        appContext = context;
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public static long getLong(String key, long def) {
        try {
            // A value stored under key with another type makes the typed getter throw
            // ClassCastException; it is caught and def returned.
            return getPrefs().getLong(key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public static void putString(String name, String key) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(name, key);
        edit.apply();
    }

    public static String getString(String key, String def) {
        try {
            return getPrefs().getString(key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public static int getInt(String key, int def) {
        try {
            return getPrefs().getInt(key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean getBoolean2(String key, boolean def) {
        try {
            return getPrefs().getBoolean(key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putInt(key, value);
        edit.apply();
    }

    /**
     * groupKey is not used here or in putIntByKey; values live under key alone, so one key in two
     * groups is a single entry.
     */
    public static int getIntByKey(String groupKey, String key, int def) {
        try {
            return getPrefs().getInt(key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public static void remove2(String key) {
        getPrefs().edit().remove(key).apply();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void putIntByKey(String groupKey, String key, int value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putInt(key, value);
        edit.apply();
    }
}
