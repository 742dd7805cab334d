/*
 * The tests go through the app's own ApiClient via call, so its real login storage and ltk
 * handling are exercised. They read the server's recorded requests to check what was actually sent
 * and in what order, starting from the count taken before each action.
 */
package com.valtemex.hotnovel.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.valtemex.common.utils.fileandsp.AppPersistRepository;
import com.valtemex.hotnovel.StartHost;
import com.valtemex.hotnovel.bean.user.UserInfo;
import com.valtemex.hotnovel.http.api.user.LoginAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import api.ApiClient;
import api.UserManager;
import stubserver.RecordedRequest;

/**
 * The HTTP layer against the stand-in server, started by MainApplication with the server's URL.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest extends StartHost {

    @Test
    public void visitorLoginStoresTheLtkTheServerIssued() {
        String ltk = visitor();

        UserInfo stored = JSON.parseObject(
                AppPersistRepository.getInstance().getString(LoginAPI.userDataKey), UserInfo.class);
        assertEquals(ltk, stored.getLtk());
        assertEquals(5, stored.getLoginType());
        // the server knows the ltk: a user endpoint answers 200 with it
        int from = server.getRequests().size();
        // getBalance takes only the callback, so its method reference fits Request.
        assertNotNull(call(ApiClient.getUserApi()::getBalance).data);
        // The balance request carries the ltk the login stored.
        assertEquals("/saldo/getSaldo " + ltk, pathAndLtk(server.getRequests().get(from)));
    }

    @Test
    public void staleLtkIsReplacedByANewLoginAndTheRequestRetried() {
        String oldLtk = visitor();
        // the server drops the ltk while the app keeps it
        assertNotNull(call(ApiClient.getInstance()::logout).data);

        int from = server.getRequests().size();
        Reply result = call(ApiClient.getUserApi()::getBalance);

        assertNotNull(result.data);
        String newLtk = UserManager.getInstance().getLtk();
        assertNotEquals(oldLtk, newLtk);
        List<RecordedRequest> sent = server.getRequests();
        // Exactly three requests: the balance with the old ltk, a new login, and the balance
        // retried with the new ltk.
        assertEquals(3, sent.size() - from);
        assertEquals("/saldo/getSaldo " + oldLtk, pathAndLtk(sent.get(from)));
        assertEquals("/user/logIn", sent.get(from + 1).getPath());
        assertEquals("/saldo/getSaldo " + newLtk, pathAndLtk(sent.get(from + 2)));
    }

    @Test
    public void replyWithAnotherCodeReachesFail() {
        // An id with no book on the server, which answers with code 404.
        Reply result = call(callback -> ApiClient.getBookApi().getBookInfo(999999L, "", "", "", callback));

        // Both error and fail reach the callback, and data stays null.
        assertEquals(404, result.code);
        assertNotNull(result.failure);
        assertNull(result.data);
    }

    private static String pathAndLtk(RecordedRequest request) {
        // The body must be JSON text, since the ltk is read from a JSON field.
        assertTrue(request.getBody(), request.getBody().startsWith("{"));
        return request.getPath() + " " + JSON.parseObject(request.getBody()).getString("ltk");
    }
}
