/*
 * Converts between JSON strings and objects, lists and maps through one shared Gson instance
 * created when the class loads. fromJsonList instead parses the array itself and converts element
 * by element, so one bad element does not sink the whole list.
 */
package com.valtemex.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonUtil {

    private static Gson gson = null;

    static {
        // gson is private and assigned only here, so the null checks in the methods below always
        // pass.
        if (gson == null) {
            gson = new Gson();
        }
    }

    private GsonUtil() {
    }

    public static String toJson(Object value) {
        if (gson != null) {
            return gson.toJson(value);
        }
        return null;
    }

    /**
     * Parse errors are not caught here; Gson's exceptions reach the caller.
     */
    public static <T> T fromJson(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }

    /**
     * 转成list
     */
    public static <T> List<T> fromJsonList(String gsonString, Class<T> cls) {
        // Returns null for empty input or input that is not a JSON array, since getAsJsonArray
        // throws and the outer catch keeps list null. Elements that fail to convert are skipped,
        // so [1, "x", 3] read as Integer gives [1, 3].
        List<T> list = null;
        if (!TextUtils.isEmpty(gsonString)) {
            Gson gson = new GsonBuilder().create();
            try {
                JsonArray array = new JsonParser().parse(gsonString).getAsJsonArray();
                if (array == null) {
                    return list;
                }
                list = new ArrayList<>();
                for (final JsonElement elem : array) {
                    try {
                        list.add(gson.fromJson(elem, cls));
                    } catch (Exception e) {
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return list;
    }

    /**
     * 转成map的
     */
    public static <T> Map<String, T> fromJsonMap(String gsonString) {
        Map<String, T> map = null;
        if (gson != null) {
            // T is erased at run time, so Gson fills values by its default mapping, such as Double
            // for numbers and maps for objects, rather than as instances of T.
            map = gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {
            }.getType());
        }
        return map;
    }

    /**
     * 转成list中有map的
     */
    public static <T> List<Map<String, T>> fromJsonListOfMaps(String gsonString) {
        List<Map<String, T>> list = null;
        if (gson != null) {
            // The same erasure applies to the values inside each map.
            list = gson.fromJson(gsonString, new TypeToken<List<Map<String, T>>>() {
            }.getType());
        }
        return list;
    }
}
