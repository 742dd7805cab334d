package com.valtemex.hotnovel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.FirebaseApp;
import com.valtemex.hotnovel.http.instancecontext.ServiceContext;
import com.valtemex.hotnovel.view.main.MainActivity;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import app.util.PrefUtils;
import config.AppConstants;
import stubserver.ApiServer;

/**
 * The host of the app in the tests and the start runner: the stand-in server the app talks to
 * (hotnovel.api.base, read when the Application is created), the parts of a device start that
 * Robolectric leaves out (the Facebook init provider), and ways to wait for and read the screen.
 */
public class StartHost {
    public static ApiServer server;

    public static void startServer() throws IOException {
        server = new ApiServer(0);
        server.start();
        System.setProperty("hotnovel.api.base", server.getBaseUrl());
    }

    public static void stopServer() {
        System.clearProperty("hotnovel.api.base");
        server.stop();
    }

    /**
     * A first start: no user stored yet, and the SDK providers a device starts with the app.
     */
    public static void firstStart() {
        ServiceContext.getUserService().setUserInfo(null);
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    /**
     * ARouter, Firebase and the login listeners (ApiClient's one AppConstants) keep their state in
     * statics that outlive a test's Application and activities.
     */
    public static void tearDown() throws ReflectiveOperationException {
        ARouter.getInstance().destroy();
        FirebaseApp.clearInstancesForTest();
        Field listeners = AppConstants.class.getDeclaredField("loginListeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(ApiClient.getConstants())).clear();
    }

    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName("com.valtemex.hotnovel", MainActivity.class.getName());
        return intent;
    }

    /**
     * The visitor account the app logs into on this device (its uid is the one it sends), with
     * these books already on its shelf on the server.
     */
    public static void visitorWithShelf(String uid, long... bookIds) throws IOException {
        JSONObject login = new JSONObject();
        login.put("type", 5);
        login.put("uid", uid);
        String ltk = post("/user/logIn", login).getString("ltk");
        for (long bookId : bookIds) {
            JSONObject add = new JSONObject();
            add.put("ltk", ltk);
            add.put("operator", 1);
            add.put("bookId", bookId);
            post("/user/info/bookshelf", add);
        }
        PrefUtils.putString("uid", uid);
    }

    public static JSONObject post(String path, JSONObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Runs the main thread (and its clock) until the condition holds, up to 20 s of real time.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for: " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The texts of the TextViews shown under the view, in layout order.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
