/*
 * Keeps one app-wide Context in a companion field that Operate.install sets; getAppContext returns
 * it and throws if install has not run yet.
 */
package com.valtemex.android.basics.appcompat.context

import android.content.Context

/**
 * app的context持有者
 */
class ContextHolder {
    companion object {
        private lateinit var sAppContext: Context

        fun getAppContext(): Context = sAppContext

        class Operate {
            companion object{
                fun install(appContext: Context){
                    sAppContext = appContext
                }
            }

        }
    }
}
