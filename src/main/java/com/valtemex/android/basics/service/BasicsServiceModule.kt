/*
 * Initialises the basics services in a fixed order: it stores the app Context, reads package and
 * WebView info, then runs ThreadUtil.Installer.install.
 */
package com.valtemex.android.basics.service

import android.content.Context
import com.valtemex.android.basics.appcompat.context.ContextHolder
import com.valtemex.android.basics.service.app.info.AppInfoHolder
import com.valtemex.android.basics.service.thread.ThreadUtil

class BasicsServiceModule {
    companion object {
        fun init(context: Context){
            ContextHolder.Operate.install(context)
            AppInfoHolder.init(context)
            ThreadUtil.Installer.install()
        }
    }
}
