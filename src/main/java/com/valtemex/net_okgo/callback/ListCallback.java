package com.valtemex.net_okgo.callback;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Reads the array under key in a successful reply as a list of type.
 */
public abstract class ListCallback<T> extends BaseCallBack {
    private final Class<T> type;
    private final String key;

    public ListCallback(Class<T> type, String key) {
        this.type = type;
        this.key = key;
    }

    @Override
    public void success(String response) {
        try {
            onSuccess(JSON.parseObject(response).getJSONArray(key).toJavaList(type));
        } catch (Exception e) {
            fail(e.getMessage());
        }
    }

    public abstract void onSuccess(List<T> list);
}
