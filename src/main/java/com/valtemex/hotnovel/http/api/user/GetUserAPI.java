/*
 * Sends two account queries to the server. Each is a POST whose JSON body is the common base
 * object from JsonUtils.createBaseJson with nothing added. The caller's callback receives the
 * response directly, and nothing is stored here.
 */
package com.valtemex.hotnovel.http.api.user;

import com.valtemex.android.basics.service.app.context.BaseSingleInstanceService;
import com.valtemex.hotnovel.http.bacic_data.HttpUrl;
import com.valtemex.hotnovel.http.instancecontext.ServiceContext;
import com.valtemex.hotnovel.utils.JsonUtils;
import com.valtemex.net_okgo.callback.BaseCallBack;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

/**
 * 用户相关单例
 */
public class GetUserAPI extends BaseSingleInstanceService {

    /**
     * 获取用户信息
     *
     * @param callBack 请求结果回调
     */
    public void getUserInfo(BaseCallBack callBack) {
        // When the user service reports no login, nothing is sent and callBack is never invoked,
        // so callers must not wait on it in that case.
        if (ServiceContext.getUserService().isLoggedIn()) {
            JSONObject postJsonObject = JsonUtils.createBaseJson();
            PostRequest<String> stringPostRequest =
                    OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.userInfo))
                            .upJson(postJsonObject.toJSONString());
            stringPostRequest.execute(callBack);
        }
    }

    /**
     * 获取用户余额
     *
     * @param callBack 请求结果回调
     */
    public void getBalance(StringCallback callBack) {
        // Unlike getUserInfo, there is no login check here, so the balance request is always sent.
        JSONObject postJsonObject = JsonUtils.createBaseJson();
        PostRequest<String> stringPostRequest =
                OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.saldoBalance))
                        .upJson(postJsonObject.toJSONString());
        stringPostRequest.execute(callBack);
    }

}
