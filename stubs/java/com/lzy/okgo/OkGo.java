/*
 * Stand-in for the OkGo HTTP library (com.lzy.net:okgo), which no Maven registry here serves:
 * the entry point that holds the shared OkHttp client, the retry count and the main-thread
 * handler, and creates GET and POST requests.
 */
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private OkHttpClient okHttpClient;
    /**
     * How many more times a request is sent after it fails with an IOException.
     */
    private int retryCount;
    /**
     * Callbacks other than onStart are delivered through this handler on the main thread.
     */
    private final Handler delivery;

    private OkGo() {
        // The library's default client uses 60-second connect, read and write timeouts; this plain
        // client keeps OkHttp's own defaults.
        okHttpClient = new OkHttpClient();
        retryCount = 3;
        delivery = new Handler(Looper.getMainLooper());
    }

    private static class OkGoHolder {
        private static final OkGo INSTANCE = new OkGo();
    }

    public static OkGo getInstance() {
        return OkGoHolder.INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Handler getDelivery() {
        return delivery;
    }
}
