/*
 * Configures the OkHttpClient that OkGo sends requests with, and turns request bodies into text.
 * initHttpClient builds a client with one timeout for both connecting and reading, adds the given
 * interceptors and installs the client in OkGo. bodyToString writes a body into a buffer and
 * decodes it with the charset its content type declares, or UTF-8 by default.
 */
package com.valtemex.net_okgo;

import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Interceptor;

import okio.Buffer;

public class OkgoUtils {
    private static volatile OkgoUtils ourInstance;

    private OkgoUtils() {
    }

    public static OkgoUtils getInstance() {
        if (ourInstance == null) {
            synchronized (OkgoUtils.class) {
                if (ourInstance == null) {
                    ourInstance = new OkgoUtils();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Replaces OkGo's client on each call, so it belongs before requests are sent. Interceptors
     * run in the order given, and a null array adds none. Timeouts are in seconds; 30 means 30 s
     * to connect and 30 s per read.
     */
    public void initHttpClient(int connectionTimeOut, String cachePath, Interceptor... interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // cachePath is not used when building the client.
        builder.connectTimeout(connectionTimeOut, TimeUnit.SECONDS)
                .readTimeout(connectionTimeOut, TimeUnit.SECONDS);
        if (interceptors != null) {
            for (int i = 0; i < interceptors.length; i++) {
                builder.addInterceptor(interceptors[i]);
            }
        }

        OkGo.getInstance().setOkHttpClient(builder.build());
    }

    /**
     * 请求内容转化为String
     */
    public static String bodyToString(final RequestBody request) {
        final Buffer buffer = new Buffer();
        try {
            // If writing fails, the buffer keeps whatever was written before the failure and that
            // part is decoded.
            request.writeTo(buffer);
        } catch (final IOException e) {
        }
        return buffer.readString(getCharset(request.contentType()));
    }

    /**
     * mediaType.charset(default) returns the declared charset, or the default when none is
     * declared. A null type keeps UTF-8.
     */
    private static Charset getCharset(MediaType mediaType) {
        Charset charset = Charset.forName("UTF-8");
        if (mediaType != null) {
            charset = mediaType.charset(charset);
        }
        if (charset == null) {
            charset = Charset.forName("UTF-8");
        }
        return charset;
    }

}
