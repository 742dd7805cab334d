/*
 * Asks the server for app update data by POSTing the base JSON from JsonUtils.createBaseJson, with
 * nothing added, to the appUpdate path. The caller's StringCallback receives the response
 * unchanged, and nothing is stored here.
 */
package com.valtemex.hotnovel.http.api.user;

import com.valtemex.android.basics.service.app.context.BaseSingleInstanceService;
import com.valtemex.hotnovel.http.bacic_data.HttpUrl;
import com.valtemex.hotnovel.utils.JsonUtils;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

/**
 * 更新用户单例
 */
public class UpdataUserAPI extends BaseSingleInstanceService {

    /**
     * 检测更新
     *
     * @param callBack 请求结果回调
     */
    public void request(StringCallback callBack) {
        JSONObject postJsonObject = JsonUtils.createBaseJson();
        PostRequest<String> stringPostRequest =
                OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.appUpdate))
                        .upJson(postJsonObject.toJSONString());
        stringPostRequest.execute(callBack);
    }
}
