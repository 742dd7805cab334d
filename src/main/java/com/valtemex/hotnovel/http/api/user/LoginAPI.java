/*
 * Logs the user in by POSTing the login type, sex, uid and an optionally encrypted login string.
 * On success it builds a UserInfo from the reply, hands it to the user service, persists it and
 * asks PushApi to fetch a push token. loginAsVisitor wraps login with type 5 and a generated name,
 * and reports the resulting ltk through the TokenCallback set by setCallback. On each failure it
 * schedules itself again through TimeTaskManager, so it keeps retrying until a login succeeds.
 * setCallback must be called before the visitor login completes, or the token is not delivered.
 */
package com.valtemex.hotnovel.http.api.user;

import android.text.TextUtils;
import android.util.Base64;

import com.valtemex.android.basics.service.app.context.BaseSingleInstanceService;
import com.valtemex.common.encryption.InvxxTea;
import com.valtemex.common.utils.DataSdkConfig;
import com.valtemex.common.utils.SPUtils;
import com.valtemex.common.utils.fileandsp.AppPersistRepository;
import com.valtemex.hotnovel.bean.user.UserInfo;
import com.valtemex.hotnovel.http.bacic_data.HttpUrl;
import com.valtemex.hotnovel.http.instancecontext.APIContext;
import com.valtemex.hotnovel.http.instancecontext.ServiceContext;
import com.valtemex.hotnovel.utils.JsonUtils;
import com.valtemex.net_okgo.callback.BaseCallBack;
import com.valtemex.net_okgo.timeTicker.TimeTaskManager;
import com.valtemex.net_okgo.timeTicker.TimeTaskCallback;
import com.valtemex.net_okgo.timeTicker.TimeTask;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

/**
 * 登录相关单例
 */
public class LoginAPI extends BaseSingleInstanceService {

    protected static final boolean DEBUG = false;

    private static final String TAG = "LoginAPI";

    /**
     * Receives the ltk after a successful visitor login; while it is null the token is simply not
     * reported.
     */
    private TokenCallback callback;

    public void setCallback(TokenCallback callback) {
        this.callback = callback;
    }

    public interface TokenCallback {
        void onToken(String token);
    }

    public void loginAsVisitor(final String uid) {

        // The name suffix is Math.round of a value in [1000, 9999), so it runs from 1000 to 9999;
        // a random 0.5 gives 5499.5, which rounds to 5500, for the name Visitor_5500. With logStr
        // null the request has no logStr field, and sex is 0.
        login(5, null, uid, 0, "Visitor_" + Math.round((Math.random() * 8999 + 1000)), new LoginCallback() {
            @Override
            public void onSuccess() {
                // Here callback is the TokenCallback field, not a login parameter, and the ltk is
                // read back from the user service, which login filled just before calling
                // onSuccess.
                if (callback != null) {
                    String ltk = ServiceContext.getUserService().getLtk();
                    callback.onToken(ltk);
                }
            }

            @Override
            public void onFailure(String e) {
                // 登录失败后延时重试
                TimeTask task = new TimeTask(2, new TimeTaskCallback() {
                    @Override
                    public void onTime() {
                        // The retry reads the uid stored in SPUtils under "uid" rather than
                        // reusing the uid parameter, so a value stored since the first attempt is
                        // picked up; an empty string is used when none is stored.
                        String uid = SPUtils.getString("uid", "");
                        loginAsVisitor(uid);
                    }

                    @Override
                    public void onNetworkState(int netWorkState) {

                    }
                });

                TimeTaskManager.getInstance().addTask(task);
            }
        });

    }

    /**
     * 登录
     *
     * @param type     登录类型
     * @param logStr   登录字符串
     * @param sex      性别
     * @param userName 用户昵称
     * @param callback 请求结果回调
     */
    public void login(final int type, final String logStr, final String uid, final int sex,
                      final String userName, final LoginCallback callback) {

        // userName is never sent in the request; it only goes into the UserInfo built from the
        // reply.
        JSONObject postJsonObject = JsonUtils.createBaseJson();
        postJsonObject.put("type", type);
        if (!TextUtils.isEmpty(logStr)) {
            // logStr is encrypted with InvxxTea under a key made from DataSdkConfig.appKey, then
            // Base64-encoded with flag 2 (NO_WRAP), so there are no line breaks; a null or empty
            // logStr leaves the field out.
            postJsonObject.put("logStr", Base64.encodeToString(InvxxTea.encrypt(logStr.getBytes(),
                    InvxxTea.toKey(DataSdkConfig.appKey)), 2));
        }
        postJsonObject.put("sex", sex);
        postJsonObject.put("uid", uid);
        PostRequest<String> stringPostRequest =
                OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.userLogIn))
                        .upJson(postJsonObject.toJSONString());
        stringPostRequest.execute(new BaseCallBack() {

            @Override
            public void success(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                String ltk = jsonObject.getString("ltk");
                String icon = jsonObject.getString("icon");
                // This local sex shadows the parameter, so the stored sex and the read_like value
                // come from the server reply, not from what was sent.
                int sex = jsonObject.getInteger("sex");
                String bir = jsonObject.getString("bir");
                int balance = jsonObject.getInteger("balance");

                UserInfo userInfo = new UserInfo();
                userInfo.setBalance(balance);
                userInfo.setBir(bir);
                userInfo.setLtk(ltk);
                userInfo.setSex(sex);
                userInfo.setIcon(icon);
                userInfo.setUser_name(userName);
                userInfo.setLoginType(type);

                // The user service is updated before persistence and before the callbacks, so
                // loginAsVisitor's onSuccess can read the new ltk from it.
                ServiceContext.getUserService().setUserInfo(userInfo);

                /** 使用Integer保存数据 **/
                SPUtils.putInt("read_like", sex);

                // The whole UserInfo is stored as JSON under userDataKey, and the login string as
                // passed in, before encryption, under userThreeLoginLogKey; for a visitor login
                // that value is null.
                AppPersistRepository.getInstance().putString(userDataKey, JSON.toJSONString(userInfo));

                AppPersistRepository.getInstance().putString(userThreeLoginLogKey, logStr);

                APIContext.getPushApi().fetchPushToken();
                // callback here is the login parameter; it is called without a null check, so
                // callers must pass one.
                callback.onSuccess();
            }

            @Override
            public void fail(String e) {
                callback.onFailure(e);
            }

        });
    }

    public interface LoginCallback {
        void onSuccess();

        void onFailure(String e);
    }

    /**
     * Keys under which a successful login stores the UserInfo JSON and the login string in
     * AppPersistRepository.
     */
    public static String userDataKey = "user_data_key";
    public static String userThreeLoginLogKey = "user_three_login_log_str";

}
