package com.valtemex.hotnovel.listen;

import static org.junit.Assert.fail;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.valtemex.hotnovel.db.DaoManager;
import com.valtemex.hotnovel.db.SQL;
import com.valtemex.hotnovel.media.BookPlayerManager;
import com.valtemex.net_okgo.timeTicker.TimeTaskManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/**
 * The host's part of the listen, web and push tests: what a device gives the app and Robolectric
 * does not. Each test gets a new Application while the app's singletons live on, and Robolectric
 * drops the main looper's pending messages between tests, which stops the tickers of
 * BookPlayerManager and TimeTaskManager; so those singletons are made again for each test.
 */
final class ListenHost {

    private static boolean routesRegistered;

    private ListenHost() {
    }

    static void setUp() throws Exception {
        for (Class<?> type : new Class<?>[]{SQL.class, DaoManager.class, TimeTaskManager.class, BookPlayerManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        TimeTaskManager.getInstance().start();
        initRouter();
    }

    /**
     * ARouter finds its tables by scanning dex files, which a JVM host has none of: arouter-api's
     * own tables (the Autowired injector) are handed over by name before init.
     */
    private static void initRouter() throws Exception {
        if (!routesRegistered) {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi");
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi");
            routesRegistered = true;
        }
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the main looper, where replies and player events are delivered, until the condition
     * holds.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
