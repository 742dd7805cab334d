/*
 * Builds a String callback via CommonHttpStatefulCallBack.of(...).build() with a parser that
 * ignores the response body.
 */
package com.valtemex.android.basics.service.callback.common

object DefaultHttpStatefulCallBack {
    // 默认通用回调类，适用于没有返回参数或不需要解析返回数据的回调
    fun create(): CommonHttpStatefulCallBack<String> {
        return CommonHttpStatefulCallBack.of(DefaultStringResponse()).build()
    }

    private class DefaultStringResponse : ResponseParser<String> {
        /**
         * Any input, even empty, yields "ok".
         */
        override fun parse(jsonString: String): String = "ok"
    }
}
