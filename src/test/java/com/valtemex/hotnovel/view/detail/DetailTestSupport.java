package com.valtemex.hotnovel.view.detail;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valtemex.hotnovel.db.DaoManager;
import com.valtemex.hotnovel.db.SQL;
import com.valtemex.hotnovel.http.instancecontext.APIContext;
import com.valtemex.hotnovel.http.instancecontext.ServiceContext;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import api.UserManager;
import app.net.ApiCallback;
import stubserver.ApiServer;
import stubserver.RecordedRequest;

/**
 * What the detail and comment tests share: the visitor login, sending a request through the app's
 * client, running the main looper until a condition holds, and finding what the app sent.
 */
final class DetailTestSupport {

    private DetailTestSupport() {
    }

    /**
     * The host's part: each test gets a new Application while the app's singletons live on. SQL
     * and DaoManager are made again for this one, and ARouter, which keeps the Application of its
     * first init and starts context-less navigations from it, is pointed at this one.
     */
    static void setUpHost() {
        try {
            for (Class<?> type : new Class<?>[]{SQL.class, DaoManager.class}) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * ARouter is left for the next test's Application to init again.
     */
    static void tearDownHost() {
        ARouter.getInstance().destroy();
    }

    static String loginAsVisitor(ApiServer server) {
        ServiceContext.getUserService().setUserInfo(null);
        APIContext.getLoginApi().loginAsVisitor("");
        waitFor(server, () -> UserManager.getInstance().isLoggedIn());
        return UserManager.getInstance().getLtk();
    }

    interface Request {
        void send(ApiCallback callback);
    }

    /**
     * Sends a request through the app's client and returns the reply body; fails on a failure.
     */
    static JSONObject send(ApiServer server, Request request) {
        AtomicReference<String> body = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        request.send(new ApiCallback() {
            @Override
            public void success(String data) {
                body.set(data);
            }

            @Override
            public void fail(String message) {
                failure.set(message);
            }
        });
        waitFor(server, () -> body.get() != null || failure.get() != null);
        if (failure.get() != null) {
            fail(failure.get());
        }
        return JSON.parseObject(body.get());
    }

    /**
     * Runs the main looper, where replies are delivered, until the condition holds.
     */
    static void waitFor(ApiServer server, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; requests: " + server.getRequests());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A tap; the main looper then runs, so the next tap is not taken for a double tap.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The text of the snackbar shown in the view's window, or null.
     */
    static String snackbarText(View view) {
        View text = view.getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text instanceof TextView ? ((TextView) text).getText().toString() : null;
    }

    /**
     * The body of the last request to the path, or null.
     */
    static JSONObject lastSent(ApiServer server, String path) {
        JSONObject found = null;
        for (RecordedRequest request : server.getRequests()) {
            if (request.getPath().equals(path)) {
                found = JSON.parseObject(request.getBody());
            }
        }
        return found;
    }
}
