/*
 * Adapts ApiCallback so a successful body yields the JSON array under key, converted to a List of
 * type.
 */
package app.net;

import com.alibaba.fastjson.JSON;

import java.util.List;

public abstract class ChapterCallback<T> extends ApiCallback {
    public Class<T> type;
    public String key;

    public ChapterCallback(Class<T> t, String key) {
        this.type = t;
        this.key = key;
    }

    @Override
    public void success(String data) {
        try {
            // A missing key or a failed conversion throws and is reported through fail.
            this.onSuccessList(JSON.parseObject(data).getJSONArray(key).toJavaList(type));
        } catch (Exception e) {
            this.fail(e.getMessage());
        }
    }

    public abstract void onSuccessList(List<T> data);
}
