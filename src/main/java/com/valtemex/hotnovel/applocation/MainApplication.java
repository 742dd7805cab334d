package com.valtemex.hotnovel.applocation;

import android.app.Application;
import android.content.Context;

import com.valtemex.common.utils.SPUtils;
import com.valtemex.net_okgo.timeTicker.TimeTaskManager;

import app.session.AuthInterceptor;
import app.util.PrefUtils;
import http.OkHttpConfig;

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
        // OkGo's client, with the re-login on a 403 reply; the ticker of wait dialogs and retries.
        OkHttpConfig.getInstance().initOkGo(30, null, new AuthInterceptor());
        TimeTaskManager.getInstance().start();
    }
}
