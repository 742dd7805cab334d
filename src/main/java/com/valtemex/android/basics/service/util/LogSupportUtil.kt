/*
 * Splits long text so each Log.e call gets one piece.
 */
package com.valtemex.android.basics.service.util

import android.util.Log

object LogSupportUtil {

    // Logs long text in trimmed chunks of 4000 characters
    fun logLong(tag: String?, content: String) {
        val str = content.trim()
        var i = 0
        while (i < str.length) {
            // For 9000 characters the chunks are 0–4000, 4000–8000 and 8000–9000; empty content
            // logs nothing.
            var end = i + 4000
            Log.e(
                tag,
                if (str.length > end) str.substring(i, end).trim() else str.substring(i).trim()
            )
            i += 4000
        }
    }
}
