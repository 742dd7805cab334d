package com.valtemex.hotnovel.applocation;

import android.app.Application;
import android.content.Context;

import com.valtemex.common.utils.SPUtils;

import app.util.PrefUtils;

/**
 * The application: holds the app context for the code that has no other, and sets going what the
 * screens need before the first one opens.
 */
public class MainApplication extends Application {
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context a() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PrefUtils.init("hotnovel", this);
        SPUtils.init("hotnovel", this);
    }
}
