package com.valtemex.android.basics.service.callback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 带进度回调
 *
 * 抽象基类
 *
 * - [B] 成功--服务器返回的数据类型
 */
abstract class BaseProgressStatefulCallBack<B> : BaseStatefulCallBack<B>(), ProgressCallBack<B> {
    /** 进度监听回调 */
    private lateinit var mProgressListener: (current: Long, all: Long) -> Unit

    /**
     * 带进度的回调
     *
     * 设置 进度监听回调
     *
     * @param progressListener 进度监听回调
     */
    override fun setProgressListener(progressListener: (current: Long, all: Long) -> Unit): ProgressCallBack<B> {
        // Only one listener is kept; a later call replaces the earlier one.
        this.mProgressListener = progressListener
        return this
    }

    /**
     * 进度报告
     *
     * @param now 当前已传输 字节数
     * @param all 共计字节数
     */
    fun reportProgress(now: Long, all: Long) {
        GlobalScope.launch(Dispatchers.Main.immediate) {
            // If setProgressListener was never called, this throws
            // UninitializedPropertyAccessException inside the launched coroutine, not in the
            // caller.
            mProgressListener.invoke(now, all)
        }
    }
}
