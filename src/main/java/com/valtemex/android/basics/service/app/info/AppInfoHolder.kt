/*
 * Caches the app's package name and version, plus the default WebView user-agent string, all
 * computed once by init. init reads PackageInfo for the app's own package, then creates a
 * temporary WebView only to read its user agent, and destroys it afterwards. getAppInfo and
 * requireWebViewInfo throw if they are read before init has run, because both fields are lateinit.
 */
package com.valtemex.android.basics.service.app.info

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView

class AppInfoHolder {
    companion object {
        private lateinit var appInfo: AppInfo

        private lateinit var webViewInfo: WebViewInfo

        fun init(context: Context) {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName,0)!!

            appInfo = AppInfo(packageName = context.packageName, versionCode = getVersionCode(packageInfo), versionName = packageInfo.versionName)

            WebView(context).apply {
                // 获取WebView Agent
                val settings: WebSettings = this.settings
                val agent: String = settings.userAgentString
                webViewInfo = WebViewInfo(agent)
                // The WebView serves only to read the agent, so it is emptied and destroyed right
                // away.
                removeAllViews()
                destroy()
            }

        }

        val requireWebViewInfo: WebViewInfo
            get() = webViewInfo

        fun getAppInfo():AppInfo{
            return appInfo
        }

        /**
         * 版本code的兼容
         */
        private fun getVersionCode(packageInfo: PackageInfo):Long{
            // Before P it uses the int versionCode widened to Long; if reading longVersionCode
            // throws, the catch also returns the int code.
            try {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode
                } else {
                    // Before Android P, there was no such thing as longVersionCode.
                    @Suppress("DEPRECATION")
                    packageInfo.versionCode.toLong()
                }
            } catch (e: Exception) {
                return packageInfo.versionCode.toLong()
            }
        }
    }
}
