/*
 * Sends the task-list request as a signed JSON POST to the operationTask URL and hands the
 * response to the given callback.
 */
package api2;

import app.api.ApiConstants;
import base.BaseRequest;
import com.valtemex.hotnovel.utils.JsonFactory;
import com.valtemex.hotnovel.utils.SignUtils;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import app.net.ApiCallback;

public class PostJsonTask extends BaseRequest {
    public void getTaskList(ApiCallback callback) {
        JSONObject jo = JsonFactory.build();
        // The signature is computed before "chw" is added, so it covers only the fields
        // JsonFactory.build put in.
        jo.put("chw", SignUtils.sign(jo));
        OkGo.<String>post(ApiConstants.buildUrl(ApiConstants.operationTask))
                .upJson(jo.toJSONString())
                .execute(callback);
    }
}
