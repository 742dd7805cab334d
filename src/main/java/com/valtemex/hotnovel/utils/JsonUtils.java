/*
 * Builds a new JSONObject on every call and reads the user's ltk at that moment from
 * ServiceContext, so a body built before a login change keeps the old value.
 */
package com.valtemex.hotnovel.utils;

import com.alibaba.fastjson.JSONObject;
import com.valtemex.hotnovel.http.instancecontext.ServiceContext;

/**
 * Request bodies of the http/api classes. Every body starts with the logged-in user's "ltk"
 * (left out while no user is logged in); the server and the re-login interceptors read the user
 * from it.
 */
public class JsonUtils {

    public static JSONObject createJson() {
        return createBaseJson();
    }

    public static JSONObject createBaseJson() {
        JSONObject json = new JSONObject();
        json.put("ltk", ServiceContext.getUserService().getLtk());
        return json;
    }
}
