/*
 * Wraps a JSON parser for a caller-given reflective Type in CommonHttpStatefulCallBack;
 * createDeferred also applies deferred() to the result, create does not.
 */
package com.valtemex.android.basics.service.callback.common

import com.valtemex.android.basics.service.third.json.JsonUtil
import java.lang.reflect.Type

object MultiTypeHttpStatefulCallBack {
    // 默认通用回调类，适用于需要解析泛型类型的回调
    fun <T> create(type: Type): CommonHttpStatefulCallBack<T> {
        return CommonHttpStatefulCallBack.of(JsonTypeResponse(type))
    }

    // 通用回调类（deferred），适用于需要解析泛型类型的回调
    fun <T> createDeferred(type: Type): CommonHttpStatefulCallBack<T> {
        return CommonHttpStatefulCallBack.of(JsonTypeResponse<T>(type)).deferred()
    }

    private class JsonTypeResponse<T>(private val type: Type) : ResponseParser<T> {
        override fun parse(jsonString: String): T {
            // T is erased, so the cast cannot reject a wrong type here; only a null from JsonUtil
            // becomes a NullPointerException.
            @Suppress("UNCHECKED_CAST")
            return JsonUtil.fromJson(jsonString, type) as? T ?: throw NullPointerException()
        }
    }
}
