package com.valtemex.net_okgo.callback;

import com.alibaba.fastjson.JSON;

/**
 * Reads the object under key in a successful reply as type.
 */
public abstract class ObjectCallBack<T> extends BaseCallBack {
    private final Class<T> type;
    private final String key;

    public ObjectCallBack(Class<T> type, String key) {
        this.type = type;
        this.key = key;
    }

    @Override
    public void success(String response) {
        try {
            onSuccess(JSON.parseObject(response).getJSONObject(key).toJavaObject(type));
        } catch (Exception e) {
            fail(e.getMessage());
        }
    }

    public abstract void onSuccess(T object);
}
