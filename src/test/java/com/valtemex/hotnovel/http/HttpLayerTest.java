package com.valtemex.hotnovel.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.valtemex.common.utils.fileandsp.AppPersistRepository;
import com.valtemex.hotnovel.bean.user.UserInfo;
import com.valtemex.hotnovel.http.api.user.LoginAPI;
import com.valtemex.hotnovel.http.instancecontext.APIContext;
import com.valtemex.hotnovel.http.instancecontext.ServiceContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import api.UserManager;
import app.net.ApiCallback;
import stubserver.ApiServer;
import stubserver.RecordedRequest;

/**
 * The HTTP layer against the stand-in server, started by MainApplication with the server's URL.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new ApiServer(0);
        server.start();
        // read by OkHttpConfig.initOkGo, which MainApplication.onCreate calls
        System.setProperty("hotnovel.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("hotnovel.api.base");
        server.stop();
    }

    @Test
    public void visitorLoginStoresTheLtkTheServerIssued() {
        String ltk = loginAsVisitor();

        UserInfo stored = JSON.parseObject(
                AppPersistRepository.getInstance().getString(LoginAPI.userDataKey), UserInfo.class);
        assertEquals(ltk, stored.getLtk());
        assertEquals(5, stored.getLoginType());
        // the server knows the ltk: a user endpoint answers 200 with it
        int from = server.getRequests().size();
        assertNotNull(send(ApiClient.getUserApi()::getBalance).success);
        assertEquals("/saldo/getSaldo " + ltk, pathAndLtk(server.getRequests().get(from)));
    }

    @Test
    public void staleLtkIsReplacedByANewLoginAndTheRequestRetried() {
        String oldLtk = loginAsVisitor();
        // the server drops the ltk while the app keeps it
        assertNotNull(send(ApiClient.getInstance()::logout).success);

        int from = server.getRequests().size();
        Result result = send(ApiClient.getUserApi()::getBalance);

        assertNotNull(result.success);
        String newLtk = UserManager.getInstance().getLtk();
        assertNotEquals(oldLtk, newLtk);
        List<RecordedRequest> sent = server.getRequests();
        assertEquals(3, sent.size() - from);
        assertEquals("/saldo/getSaldo " + oldLtk, pathAndLtk(sent.get(from)));
        assertEquals("/user/logIn", sent.get(from + 1).getPath());
        assertEquals("/saldo/getSaldo " + newLtk, pathAndLtk(sent.get(from + 2)));
    }

    @Test
    public void replyWithAnotherCodeReachesFail() {
        Result result = send(callback -> ApiClient.getBookApi().getBookInfo(999999L, "", "", "", callback));

        assertEquals(404, result.code);
        assertNotNull(result.failure);
        assertNull(result.success);
    }

    /**
     * Logs in as a visitor through LoginAPI, starting from no user, and returns the stored ltk.
     */
    private static String loginAsVisitor() {
        ServiceContext.getUserService().setUserInfo(null);
        APIContext.getLoginApi().loginAsVisitor("");
        waitFor(() -> UserManager.getInstance().isLoggedIn());
        return UserManager.getInstance().getLtk();
    }

    private static class Result {
        String success;
        String failure;
        int code;
    }

    private interface Request {
        void send(ApiCallback callback);
    }

    private static Result send(Request request) {
        Result result = new Result();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        request.send(new ApiCallback() {
            @Override
            public void success(String data) {
                result.success = data;
                done.set(true);
            }

            @Override
            public void fail(String message) {
                result.failure = message;
                done.set(true);
            }

            @Override
            public void error(int code, String message) {
                result.code = code;
            }
        });
        waitFor(done::get);
        return result;
    }

    /**
     * Runs the main looper, where replies are delivered, until the condition holds.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; requests: " + server.getRequests());
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String pathAndLtk(RecordedRequest request) {
        assertTrue(request.getBody(), request.getBody().startsWith("{"));
        return request.getPath() + " " + JSON.parseObject(request.getBody()).getString("ltk");
    }
}
