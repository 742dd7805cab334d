/*
 * Both methods return a new JSONObject from JsonUtils.createBaseJson, so callers may fill it
 * freely.
 */
package com.valtemex.hotnovel.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * Request bodies of the api/api2 request classes: the same base body as JsonUtils.
 */
public class JsonFactory {

    public static JSONObject create() {
        return JsonUtils.createBaseJson();
    }

    public static JSONObject build() {
        return JsonUtils.createBaseJson();
    }
}
