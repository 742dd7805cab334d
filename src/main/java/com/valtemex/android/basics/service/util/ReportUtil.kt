/*
 * Sends a log message, a data object or an encoded exception trace to one fixed reporting URL.
 * Each call carries the app name and version from AppInfoHolder. Message and data go through
 * HttpUtil.createCall(...).execute(), while exceptions go through HttpUtil.send.
 */
package com.valtemex.android.basics.service.util

import android.util.Base64
import com.valtemex.android.basics.service.app.info.AppInfoHolder
import com.valtemex.android.basics.service.third.network.HttpUtil
import java.io.PrintWriter
import java.io.StringWriter

class ReportUtil {
    companion object {
        fun sendLog(log: String) {
            val options = buildBaseParams()
            options["message"] = log
            HttpUtil.createCall("https://report-server.example/data/log", options).execute()
        }

        fun sendData(data: Any) {
            val options = buildBaseParams()
            options["data"] = data
            HttpUtil.createCall("https://report-server.example/data/log", options).execute()
        }

        fun sendException(e: Throwable) {
            val options = buildBaseParams()
            // A null message is printed into the template as "exception:null".
            options["message"] = "exception:${e.message}"
            // The full stack trace, including causes, is written into a string.
            val report = StringWriter().also {
                e.printStackTrace(PrintWriter(it))
            }.toString()
            // NO_WRAP leaves out line breaks, so the trace is sent as one Base64 line.
            options["stack_trace"] = Base64.encodeToString(report.toByteArray(),Base64.NO_WRAP)
            HttpUtil.send("https://report-server.example/data/log", options)
        }

        /**
         * LinkedHashMap keeps insertion order, so app and version come before the fields each
         * sender adds.
         */
        private fun buildBaseParams(): LinkedHashMap<String, Any> {
            val options = LinkedHashMap<String,Any>()
            options["app"] = AppInfoHolder.appInfo.appName
            options["version"] = AppInfoHolder.appInfo.versionName
            return options
        }
    }


}
