/*
 * Adapts ApiCallback so a successful body yields the JSON object under key, converted to type.
 */
package app.net;

import com.alibaba.fastjson.JSON;

public abstract class ObjectCallback<T> extends ApiCallback {
    public Class<T> type;
    public String key;

    public ObjectCallback(Class<T> t, String key) {
        this.type = t;
        this.key = key;
    }

    @Override
    public void success(String data) {
        try {
            // A missing key or a failed conversion throws and is reported through fail.
            this.onSuccessObject(JSON.parseObject(data).getJSONObject(key).toJavaObject(type));
        } catch (Exception e) {
            this.fail(e.getMessage());
        }
    }

    public abstract void onSuccessObject(T data);
}
