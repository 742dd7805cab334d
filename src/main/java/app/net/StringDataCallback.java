/*
 * Passes the string under key, "data" by default, to onSuccessString.
 */
package app.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public abstract class StringDataCallback extends ApiCallback {
    public String key = "data";

    @Override
    public void success(String data) {
        // Parse errors propagate to ApiCallback.onSuccess, which reports them via fail.
        JSONObject jsonObject = JSON.parseObject(data);
        this.onSuccessString(jsonObject.getString(key));
    }

    public abstract void onSuccessString(String data);
}
