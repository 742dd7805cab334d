/*
 * A single static call that turns a request body into its signature string.
 */
package com.valtemex.hotnovel.utils;

import com.alibaba.fastjson.JSONObject;
import com.valtemex.common.utils.MD5Utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * The request signature sent as "chw". The project does not show how the server checks it; this
 * is the MD5 of the body's fields sorted by name, as "key=value" pairs joined by "&".
 */
public class SignUtils {

    public static String sign(JSONObject json) {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts the keys in natural String order, so the result does not depend on
        // insertion order: {b:2,a:1} signs "a=1&b=2".
        for (Map.Entry<String, Object> entry : new TreeMap<>(json).entrySet()) {
            // A null value drops its key as well, so a null field signs the same as an absent one.
            if (entry.getValue() == null) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return MD5Utils.md5(text.toString());
    }
}
