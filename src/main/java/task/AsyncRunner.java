/*
 * execute and runInBackground hand the Runnable to one cached thread pool; runOnMainThread queues
 * it on a Handler bound to the main looper.
 */
package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a shared background thread pool, or posts it to the main thread.
 */
public class AsyncRunner {
    /**
     * A cached pool starts threads as needed and reuses idle ones, so tasks never wait for a free
     * thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void post(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        // Posting queues the Runnable even when the caller is already on the main thread, so it
        // runs after the current message.
        MAIN.post(runnable);
    }
}
