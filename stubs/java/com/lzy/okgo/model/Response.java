/*
 * Stand-in for the OkGo HTTP library (com.lzy.net:okgo): the result handed to a callback. On
 * success body() is the converted body; on error body() is null and getRawResponse() is the
 * OkHttp response (with its body buffered), or null when the call failed with an IOException.
 */
package com.lzy.okgo.model;

public final class Response<T> {

    private T body;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawResponse = rawResponse;
        return response;
    }

    /**
     * Unlike the library, the error keeps no exception and there is no getException or code()
     * here.
     */
    public static <T> Response<T> error(okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.rawResponse = rawResponse;
        return response;
    }

    public T body() {
        return body;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }
}
