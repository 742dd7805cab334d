/*
 * Installs a global uncaught-exception handler that reports the error from its own background
 * thread. It shows a toast, waits, then passes the error to the handler that was set before.
 */
package com.valtemex.android.basics.service.util

import android.os.Handler
import android.os.HandlerThread
import android.widget.Toast
import com.valtemex.android.basics.appcompat.context.ContextHolder

class ThreadExceptionUtil {
    companion object {
        /**
         * Read when the companion is first used, before init replaces it, so it holds the earlier
         * handler.
         */
        private val defaultHandler =
            Thread.getDefaultUncaughtExceptionHandler()
        private val exceptionThread = HandlerThread("exception")

        // Reports uncaught exceptions on a background thread, then passes them to the previous default handler
        fun init() {
            Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
                handleException(thread, throwable)
            }
            // handleException reads this thread's looper, so init must run before any exception is
            // handled.
            exceptionThread.start()
        }

        private fun handleException(t: Thread, e: Throwable) {
            e.printStackTrace()
            Handler(exceptionThread.looper).post {
                ReportUtil.sendException(e)
                Toast.makeText(ContextHolder.appContext, "哎呀，出了点问题", Toast.LENGTH_SHORT).show()
                // The wait gives the toast time to show before the earlier handler runs.
                Thread.sleep(3000)
                defaultHandler.uncaughtException(t, e)
            }
        }
    }
}
