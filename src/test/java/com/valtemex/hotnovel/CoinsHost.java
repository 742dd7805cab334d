package com.valtemex.hotnovel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valtemex.hotnovel.http.instancecontext.APIContext;
import com.valtemex.hotnovel.http.instancecontext.ServiceContext;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;

import api.UserManager;
import stubserver.RecordedRequest;

/**
 * The coins and tasks tests' view of the stand-in server: the visitor the app logs in as, and
 * what the server holds for it (balance, orders).
 */
public class CoinsHost {

    /**
     * Logs the app in as a new visitor, as the launcher does, and returns the ltk it got.
     */
    public static String visitor() {
        ServiceContext.getUserService().setUserInfo(null);
        APIContext.getLoginApi().loginAsVisitor("");
        StartHost.waitUntil("the visitor login", () -> UserManager.getInstance().isLoggedIn());
        return UserManager.getInstance().getLtk();
    }

    /**
     * Navigates as the app's callers do (ARouter) and returns the intent of the screen it starts.
     */
    public static Intent navigate(Postcard postcard) {
        postcard.navigation();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static int balance(String ltk) {
        return post("/saldo/getSaldo", body(ltk)).getIntValue("balance");
    }

    /**
     * The user's orders, newest first: {orderNo, remarks, value, statusMsg, create_time}.
     */
    public static JSONArray orders(String ltk) {
        JSONObject body = body(ltk);
        body.put("revenue", 1);
        body.put("page", 1);
        return post("/goods/history", body).getJSONArray("data");
    }

    public static JSONObject post(String path, JSONObject body) {
        try {
            return StartHost.post(path, body);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The body of the last request the app sent to this path.
     */
    public static String lastBody(String path) {
        String body = null;
        for (RecordedRequest request : StartHost.server.getRequests()) {
            if (request.getPath().equals(path)) {
                body = request.getBody();
            }
        }
        return body;
    }

    /**
     * Whether the app sent this user's ltk to this path.
     */
    public static boolean sent(String path, String ltk) {
        for (RecordedRequest request : StartHost.server.getRequests()) {
            if (request.getPath().equals(path) && request.getBody().contains(ltk)) {
                return true;
            }
        }
        return false;
    }

    public static JSONObject body(String ltk) {
        JSONObject body = new JSONObject();
        body.put("ltk", ltk);
        return body;
    }
}
