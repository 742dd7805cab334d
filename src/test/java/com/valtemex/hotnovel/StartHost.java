/*
 * Shared base for the Robolectric tests. Each test class starts one ApiServer before its tests and
 * puts its URL in the hotnovel.api.base system property, and every test then builds the app
 * against that server. After every test, resetStatics clears the app's singletons by reflection so
 * the next test's Application rebuilds them. Some helpers drive the app's own client (visitor,
 * call, send) and pump the main looper through waitUntil until the reply lands. Others talk to the
 * server directly over HttpURLConnection (post, balance, orders) to set up or check server state
 * apart from the app.
 */
package com.valtemex.hotnovel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.FirebaseApp;
import com.valtemex.hotnovel.db.DaoManager;
import com.valtemex.hotnovel.db.SQL;
import com.valtemex.hotnovel.http.instancecontext.APIContext;
import com.valtemex.hotnovel.http.instancecontext.ServiceContext;
import com.valtemex.hotnovel.media.BookPlayerManager;
import com.valtemex.hotnovel.view.main.MainActivity;
import com.valtemex.net_okgo.timeTicker.TimeTaskManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import api.UserManager;
import app.net.ApiCallback;
import app.util.PrefUtils;
import config.AppConstants;
import stubserver.ApiServer;
import stubserver.RecordedRequest;

/**
 * The host of the app in the tests (every test class extends it) and in the start runner: the
 * stand-in server the app talks to (hotnovel.api.base, read when the Application is created), the
 * statics put back after each test, the parts of a device start that Robolectric leaves out (the
 * Facebook init provider), and ways to reach the server, wait for and read the screen.
 */
public class StartHost {
    /**
     * Static so the static helpers can reach it. One server serves all tests of a class, and its
     * recorded requests pile up across those tests, which is why tests note getRequests().size()
     * before acting and read from that index on.
     */
    public static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // The port is not fixed here, so the URL is always taken from getBaseUrl after start and
        // never built from a constant.
        server = new ApiServer(0);
        server.start();
        // Set in @BeforeClass because Robolectric creates each test's Application after this runs,
        // so every test in the class points the app's client at this server.
        System.setProperty("hotnovel.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before stopping so nothing run after this class picks up the URL of a server
        // that no longer answers.
        System.clearProperty("hotnovel.api.base");
        server.stop();
    }

    /**
     * Each test gets a new Application while these statics live on: ARouter keeps the Application
     * of its first init (and its tables, with the providers made for it), FirebaseApp its first
     * app, AppConstants the login listeners of old screens, EventBus their subscribers,
     * UserService the last user, SQL and DaoManager the first database; and Robolectric drops the
     * main looper's pending messages, which stops the tickers of TimeTaskManager and
     * BookPlayerManager. They are put back as on a first start, so the next Application's
     * onCreate makes them again.
     */
    @After
    public void resetStatics() throws ReflectiveOperationException {
        // ARouter is torn down and LogisticsCenter suspended together, so the next init builds its
        // route tables and providers for the new Application.
        ARouter.getInstance().destroy();
        LogisticsCenter.suspend();
        FirebaseApp.clearInstancesForTest();
        // loginListeners is private, so it is reached by reflection and read on the instance
        // ApiClient.getConstants returns; clearing it keeps the next test's logins from calling
        // back into finished screens.
        Field listeners = AppConstants.class.getDeclaredField("loginListeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(ApiClient.getConstants())).clear();
        // Every test starts with no user, which visitor and AccountTest.login rely on so that
        // isLoggedIn turns true only after their own request.
        ServiceContext.getUserService().setUserInfo(null);
        // Any static field whose type is its own class counts as that class's singleton holder and
        // is nulled; this depends on those fields being static, since Field.set with a null target
        // only works on a static field.
        for (Class<?> type : new Class<?>[]{SQL.class, DaoManager.class, TimeTaskManager.class, BookPlayerManager.class, EventBus.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Exact type match only: a field declared as a supertype or interface of the class
                // is left alone.
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * The SDK providers a device starts with the app, for the screens that log events to the
     * Facebook SDK. Not for every test: the SDK starts the ads identifier service, which a test
     * that takes the next started service would get instead.
     */
    public static void firstStart() {
        // Must run before an activity that logs to the SDK is built, as meTab does just before it
        // builds MainActivity.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    public static Intent launcherIntent() {
        // ACTION_MAIN with CATEGORY_LAUNCHER matches a tap on the app icon; the component is set
        // directly, so no intent resolution is needed.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName("com.valtemex.hotnovel", MainActivity.class.getName());
        return intent;
    }

    /**
     * Logs the app in as a new visitor, as the launcher does, and returns the ltk it got.
     */
    public static String visitor() {
        // Cleared first so a user kept from earlier can't make isLoggedIn true before this visitor
        // login has returned.
        ServiceContext.getUserService().setUserInfo(null);
        APIContext.getLoginApi().loginAsVisitor("");
        waitUntil("the visitor login", () -> UserManager.getInstance().isLoggedIn());
        // Read after the wait, so this is the ltk the new login stored.
        return UserManager.getInstance().getLtk();
    }

    /**
     * The visitor account the app logs into on this device (its uid is the one it sends), with
     * these books already on its shelf on the server.
     */
    public static void visitorWithShelf(String uid, long... bookIds) {
        // Type 5 with a chosen uid logs in on the server directly, so the server has this visitor
        // account before the app starts; its ltk is used only for the shelf writes below.
        JSONObject login = new JSONObject();
        login.put("type", 5);
        login.put("uid", uid);
        String ltk = post("/user/logIn", login).getString("ltk");
        // One shelf request per book, each with operator 1; an empty bookIds leaves the shelf as
        // the server already has it.
        for (long bookId : bookIds) {
            JSONObject add = body(ltk);
            add.put("operator", 1);
            add.put("bookId", bookId);
            post("/user/info/bookshelf", add);
        }
        // Written last, once the server account exists; it must be called before the screen whose
        // visitor login should land on this account is built.
        PrefUtils.putString("uid", uid);
    }

    /**
     * Navigates as the app's callers do (ARouter) and returns the intent of the screen it starts.
     */
    public static Intent navigate(Postcard postcard) {
        // The intent is read from the Application's shadow, where Robolectric records starts made
        // through the application context; it is null if navigation started nothing, and reading
        // it removes it from the queue.
        postcard.navigation();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Every body posted to the server carries the ltk under this key; callers add their own fields
     * to the object returned.
     */
    public static JSONObject body(String ltk) {
        JSONObject body = new JSONObject();
        body.put("ltk", ltk);
        return body;
    }

    /**
     * Posts to the server directly, as another device would.
     */
    public static JSONObject post(String path, JSONObject body) {
        try {
            // Each call opens a new connection on the base URL, so the path must begin with a
            // slash, as all callers' paths do.
            HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // The body is written and the stream closed before the response is asked for.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws an IOException for an error status such as 404, so such an
            // answer surfaces as UncheckedIOException and not as a parsed body.
            try (InputStream in = connection.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // Unchecked, so test code can call post without declaring IOException.
            throw new UncheckedIOException(e);
        }
    }

    public static int balance(String ltk) {
        // getIntValue yields 0 when the reply has no balance field.
        return post("/saldo/getSaldo", body(ltk)).getIntValue("balance");
    }

    /**
     * The user's orders, newest first: {orderNo, remarks, value, statusMsg, create_time}.
     */
    public static JSONArray orders(String ltk) {
        JSONObject body = body(ltk);
        // Only the first page is asked for.
        body.put("revenue", 1);
        body.put("page", 1);
        return post("/goods/history", body).getJSONArray("data");
    }

    /**
     * The body of the last request the app sent to this path, or null.
     */
    public static JSONObject lastSent(String path) {
        // The scan always runs to the end, so a later request to the same path replaces an earlier
        // match, e.g. a second /user/logIn after a logout wins over the first.
        JSONObject found = null;
        for (RecordedRequest request : server.getRequests()) {
            if (request.getPath().equals(path)) {
                found = JSON.parseObject(request.getBody());
            }
        }
        return found;
    }

    /**
     * Lets a test pass any client method that takes just an ApiCallback as a method reference,
     * such as ApiClient.getUserApi()::getBalance.
     */
    public interface Request {
        void send(ApiCallback callback);
    }

    /**
     * What the app's client handed the callback: the data, or the failure and its error code.
     */
    public static class Reply {
        public String data;
        public String failure;
        /**
         * Set only by error; it stays 0 when the client calls fail or success alone.
         */
        public int code;
    }

    /**
     * Sends a request through the app's client and waits for its reply.
     */
    public static Reply call(Request request) {
        // Only data or failure ends the wait below, so a reply that calls error alone times out
        // after 20 s, and code is read correctly only when error arrives no later than fail.
        Reply reply = new Reply();
        request.send(new ApiCallback() {
            @Override
            public void success(String data) {
                reply.data = data;
            }

            @Override
            public void fail(String message) {
                reply.failure = message;
            }

            @Override
            public void error(int code, String message) {
                reply.code = code;
            }
        });
        // The condition reads the fields the callback writes, so the looper must run for the
        // callback to be delivered; waitUntil does that.
        waitUntil("the reply", () -> reply.data != null || reply.failure != null);
        return reply;
    }

    /**
     * Sends a request through the app's client and returns the reply's data; fails on a failure.
     */
    public static JSONObject send(Request request) {
        Reply reply = call(request);
        // fail throws, so the parse below runs only after a success.
        if (reply.failure != null) {
            fail(reply.failure);
        }
        return JSON.parseObject(reply.data);
    }

    /**
     * Runs the main thread (and its clock) until the condition holds, up to 20 s of real time.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is in real time because replies come from the server over a real socket,
        // while idleFor advances the looper's clock so delayed messages posted by the app come
        // due.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // The looper runs before the first check, so a condition that only becomes true
            // through work already queued passes on the first round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked after the last run before the timeout; the message lists
            // every recorded request to show how far the app got.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for: " + what + "; requests: " + server.getRequests());
            }
            try {
                // The short real sleep lets work off the main thread, such as network replies, go
                // on between looper runs instead of spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets a few frames pass, so layout runs.
     */
    public static void idle() {
        // Five runs of 20 ms advance the clock by 100 ms in total.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * A tap, with the main looper run before and after (the clock stands still): ButterKnife's
     * listeners take the next tap only after it ran.
     */
    public static void click(View view) {
        // Running the looper first lets work left by earlier steps finish, so the tap lands on a
        // settled screen.
        ShadowLooper.idleMainLooper();
        view.performClick();
        ShadowLooper.idleMainLooper();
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
        // isShown is false when this view or any ancestor is hidden or not attached, so a hidden
        // tab's whole subtree drops out.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped and the rest trimmed, so padded labels still match a plain
            // getString result, as the Me-tab balance checks expect.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        // Children are visited by index, depth first, which gives the order of the layout tree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
