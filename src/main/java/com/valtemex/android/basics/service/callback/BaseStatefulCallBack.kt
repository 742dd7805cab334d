package com.valtemex.android.basics.service.callback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 带状态回调（成功回调 + 失败回调）
 *
 * 抽象基类
 *
 * - [B] 成功--服务器返回的数据类型
 */
abstract class BaseStatefulCallBack<B> : StatefulCallBack<B> {
    /** 成功回调 */
    private var successCallBack: (B) -> Unit = {}
    /** 失败回调 */
    private var failCallBack: ((code: Int, message: String) -> Unit)? = null

    /**
     * 请求服务器成功
     *
     * 异步进行
     *
     * @param data 数据对象
     */
    fun notifySuccess(data: B) {
        // Main.immediate runs the callback at once when already on the main thread, otherwise it
        // is posted there, so callers may notify from any thread.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            try {
                successCallBack.invoke(data)
            } catch (exception: Exception) {
                // A throwing success callback is turned into a failure with code 900; a null
                // exception message becomes the text "null".
                notifyFailure(900, exception.message.toString())
            }
        }
    }

    /**
     * 请求服务器失败
     *
     * 异步进行
     *
     * @param code    错误码
     * @param message 错误描述
     */
    fun notifyFailure(code: Int, message: String) {
        GlobalScope.launch(Dispatchers.Main.immediate) {
            // With no fail callback set, failures are dropped silently.
            failCallBack?.invoke(code, message)
        }
    }

    /**
     * 设置 成功回调
     *
     * @param successCallBack 成功回调（[B] 基本数据类型）
     */
    override fun setSuccessCallBack(successCallBack: (B) -> Unit): StatefulCallBack<B> {
        // Returning this lets setSuccessCallBack and setFailCallBack be chained.
        this.successCallBack = successCallBack
        return this
    }

    /**
     * 设置 失败回调
     *
     * @param failCallBack 失败回调（错误码，默认错误描述）
     */
    override fun setFailCallBack(failCallBack: (code: Int, error: String) -> Unit): StatefulCallBack<B> {
        this.failCallBack = failCallBack
        return this
    }
}
