/*
 * Passes each request on, buffers the response body and parses it as JSON. When the JSON code is
 * 403, it logs in again with the stored login string, uid and reading preference. It then posts
 * the returned user to the main thread to be saved and resends the original request with the new
 * ltk in its JSON body. Other responses are returned with their buffered body, and exceptions that
 * reach the outer catch are rethrown as a plain IOException.
 */
package app.session;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.valtemex.common.encryption.InvxxTea;
import com.valtemex.common.utils.DataSdkConfig;
import com.valtemex.hotnovel.bean.user.UserInfo;
import com.valtemex.hotnovel.utils.JsonFactory;
import com.valtemex.hotnovel.utils.SignUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.utils.IOUtils;

import app.api.ApiConstants;
import app.util.PrefUtils;
import config.AppConstants;
import http.OkHttpConfig;
import storage.LocalStore;
import api.UserManager;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.ByteString;

/**
 * User Session Refresh Interceptor
 * <p>
 * When the backend returns code 403, logs the user in again to obtain a new Ltk,
 * then automatically retries the request.
 */
public class AuthInterceptor implements Interceptor {

    /**
     * Bound to the main looper, so handleMessage runs on the main thread whatever thread calls
     * intercept.
     */
    public final Handler mainHandler;

    public AuthInterceptor() {
        mainHandler = new Handler(Looper.getMainLooper(), msg -> handleMessage(msg));
    }

    /**
     * Saves a refreshed user in UserManager, its sex under the read_like preference and its JSON
     * in LocalStore; other message objects are ignored, and true marks the message as handled.
     */
    public static boolean handleMessage(Message msg) {
        if (msg.obj instanceof UserInfo) {
            UserInfo user = (UserInfo) msg.obj;
            UserManager.getInstance().setUserInfo(user);
            PrefUtils.putInt("read_like", user.getSex());
            String info = JSON.toJSONString(user);
            LocalStore.getInstance().put(AppConstants.KEY_USER_INFO, info);
        }
        return true;
    }

    /**
     * Builds the user record to be saved after a re-login from the login reply, the earlier login
     * type and the earlier user name.
     */
    public final UserInfo createUserInfo(int loginType, String userName, int balance, String bir, String ltk, int sex, String icon) {

        UserInfo userInfo = new UserInfo();
        userInfo.setBalance(balance);
        userInfo.setBir(bir);
        userInfo.setLtk(ltk);
        userInfo.setSex(sex);
        userInfo.setIcon(icon);
        userInfo.setUser_name(userName);
        userInfo.setLoginType(loginType);
        return userInfo;
    }

    /**
     * Re-sends the request as a POST whose JSON body is the original body plus ltk. The reply body
     * is read into memory so the original response can be closed by try-with-resources. Returns
     * null if the reply has no body or content type, or if any exception occurs, for example a
     * body that is not a JSON object; intercept turns null into an IOException.
     */
    public final Response retryWithLtk(Interceptor.Chain chain, Request request, String ltk) {
        try {
            Response responesNew = null;
            RequestBody requestBody = chain.request().body();
            String json = OkHttpConfig.bodyToString(requestBody);
            JSONObject jsonObject = JSON.parseObject(json);
            jsonObject.put("ltk", ltk);
            RequestBody requestBodyNew = RequestBody.Companion.create(jsonObject.toJSONString(), MediaType.get("application/json"));
            Request requestNew = request.newBuilder().post(requestBodyNew).build();
            try (Response proceedResponse = chain.proceed(requestNew)) {

                // 将proceedResponse 里面数据重新组装填充
                Response.Builder builder = proceedResponse.newBuilder();
                ResponseBody body = builder.build().body();
                if (body != null) {
                    byte[] buffer = IOUtils.toByteArray(body.byteStream());

                    // 重新构造body
                    MediaType contentType = body.contentType();
                    if (contentType != null) {
                        ResponseBody wrapBody = ResponseBody.Companion.create(buffer, contentType);
                        responesNew = builder.body(wrapBody).build();
                    }
                }
            }
            return responesNew;
        } catch (Exception e) {
        }
        return null;
    }

    public Response postLogin(int type, String logStr, String uid, int readLike, String user_name) throws IOException {
        JSONObject object = JsonFactory.build();
        object.put("type", type);
        if (!TextUtils.isEmpty(logStr)) {
            // The login string is encrypted with a key derived from the app key and sent as Base64
            // with flag 2, NO_WRAP, so the encoded string has no line breaks.
            byte[] logByte = InvxxTea.encrypt(logStr.getBytes(), InvxxTea.toKey(DataSdkConfig.appKey));
            object.put("logStr", Base64.encodeToString(logByte, 2));
        }
        object.put("sex", readLike);
        object.put("uid", uid);
        // The signature is computed before chw is added, so chw itself is not part of the signed
        // object.
        String sign = SignUtils.sign(object);
        object.put("chw", sign);
        return OkGo.<String>post(ApiConstants.buildUrl(ApiConstants.userLogIn)).upJson(object.toJSONString()).execute();
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Response respons = null;
        Request request = chain.request();
        try {
            respons = chain.proceed(request);
            // Create a new modifiable ResponseBody
            try (Response proceedResponse = respons) {
                Response.Builder builder = proceedResponse.newBuilder();
                ResponseBody body = builder.build().body();
                if (body == null) {
                    throw new IOException();
                }
                // A response body stream can be read only once, so it is copied into buffer; the
                // original response is closed by try-with-resources, and a new body built from
                // buffer is attached for the caller.
                byte[] buffer = IOUtils.toByteArray(body.byteStream());
                JSONObject reponseJson = null;
                try {
                    // A body that is not JSON leaves reponseJson null, and the response is
                    // returned without a re-login.
                    reponseJson = JSON.parseObject(new String(buffer));
                } catch (Exception e) {
                }
                // 重新构造body
                MediaType contentType = body.contentType();
                ByteString bytes = ByteString.of(buffer);
                ResponseBody wrapBody = ResponseBody.Companion.create(bytes, contentType);
                respons = builder.body(wrapBody).build();
                // getIntValue yields 0 when code is missing, so only an explicit 403 triggers a
                // re-login.
                if (null != reponseJson && reponseJson.getIntValue("code") == 403) {
                    UserInfo userInfo = UserManager.getInstance().getUserInfo();
                    String ldr = LocalStore.getInstance().get(AppConstants.KEY_LOGIN_STR);
                    String uid = PrefUtils.getString("uid", "");
                    int sex = PrefUtils.getInt("read_like", 0);
                    String user_name = "";
                    // The login type defaults to 5 and the user name to empty when no user is
                    // loaded.
                    int type = 5;
                    if (userInfo != null) {
                        type = userInfo.getLoginType();
                        user_name = userInfo.getUser_name();
                    }
                    Response response = postLogin(type, ldr, uid, sex, user_name);
                    // If the login call fails, or its code is not 200 or cannot be parsed, respons
                    // keeps the buffered 403 response and it is returned as it is.
                    if (response.isSuccessful()) {
                        int code = 0;
                        JSONObject jsonObject = null;
                        try {
                            ResponseBody responseBody = response.body();
                            jsonObject = JSON.parseObject(Objects.requireNonNull(responseBody).string());
                            code = jsonObject.getIntValue("code");
                        } catch (Exception e) {
                        }
                        if (code == 200) {
                            // A missing sex or balance field throws when it is unboxed, and the
                            // outer catch turns that into an IOException.
                            sex = jsonObject.getInteger("sex");
                            String ltk = jsonObject.getString("ltk");
                            String icon = jsonObject.getString("icon");
                            String birthday = jsonObject.getString("bir");
                            int balance = jsonObject.getInteger("balance");
                            // The new record reuses the loaded user's name, so without a loaded
                            // user the request fails here and the refreshed values are never
                            // saved.
                            if (userInfo == null) {
                                throw new IOException();
                            }
                            UserInfo userInfoNew = createUserInfo(type, userInfo.getUser_name(), balance, birthday, ltk, sex, icon);
                            // The user is sent to the main thread before the retry; the retry uses
                            // ltk directly and does not wait for the user to be saved.
                            Message msg = mainHandler.obtainMessage(0, userInfoNew);
                            mainHandler.sendMessage(msg);
                            respons = retryWithLtk(chain, request, ltk);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including the IOExceptions thrown above, is printed and replaced by a
            // new IOException that does not carry the original cause.
            System.out.println("IOException" + e);
            throw new IOException();
        }
        // retryWithLtk returns null on failure, and that case ends here as an IOException.
        if (respons == null) {
            throw new IOException();
        }
        return respons;
    }
}
