/*
 * Publishes itself in a static field, then starts shared services in a fixed order: preferences,
 * the HTTP client, the ticker, the database, Firebase, and finally routing. Route tables are
 * registered by reflection before ARouter.init runs. Every static getter returns null until
 * onCreate has run.
 */
package com.valtemex.hotnovel.applocation;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.firebase.FirebaseApp;
import com.valtemex.common.utils.SPUtils;
import com.valtemex.hotnovel.db.DaoManager;
import com.valtemex.net_okgo.timeTicker.TimeTaskManager;

import java.lang.reflect.Method;

import app.session.AuthInterceptor;
import app.util.PrefUtils;
import http.OkHttpConfig;

/**
 * The application: holds the app context for the code that has no other, and sets going what the
 * screens need before the first one opens.
 */
public class MainApplication extends Application {
    /**
     * Written once in onCreate and never cleared.
     */
    private static MainApplication instance;

    /**
     * The route tables: the app's, made by arouter-compiler from the @Route classes, and
     * arouter-api's own.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi"
    };

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Returns the same object as getContext.
     */
    public static Context a() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after super, so anything started below can already reach the context through
        // the static getters.
        instance = this;
        // Both preference helpers use the same file name and are set up before any of the services
        // that follow.
        PrefUtils.init("hotnovel", this);
        SPUtils.init("hotnovel", this);
        // OkGo's client, with the re-login on a 403 reply; the ticker of wait dialogs and retries.
        OkHttpConfig.getInstance().initOkGo(30, null, new AuthInterceptor());
        TimeTaskManager.getInstance().start();
        // Called for its side effect; the returned manager is not kept.
        DaoManager.getInstance(this);
        // Options from the google_app_id, google_api_key, gcm_defaultSenderId and project_id
        // strings.
        FirebaseApp.initializeApp(this);
        // Must run before ARouter.init, which reads the route tables registered here.
        registerRoutes();
        ARouter.init(this);
    }

    /**
     * ARouter.init finds the route tables by scanning the APK's dex files, which a JVM host has
     * none of; the tables are handed over by name first, as ARouter's own build plugin does.
     */
    private static void registerRoutes() {
        try {
            // getDeclaredMethod plus setAccessible reaches register even if it is not public; it
            // is static, hence invoke(null, ...).
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                register.invoke(null, table);
            }
        } catch (ReflectiveOperationException e) {
            // Any reflective failure stops startup rather than letting the app run with no routes.
            throw new IllegalStateException(e);
        }
    }
}
