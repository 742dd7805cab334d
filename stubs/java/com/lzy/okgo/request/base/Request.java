/*
 * Stand-in for the OkGo HTTP library (com.lzy.net:okgo): the base of all requests. It sends the
 * built okhttp3.Request through OkGo's client, synchronously or on OkHttp's dispatcher, and hands
 * the outcome to an OkGo callback on the main thread.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.ResponseBody;

public abstract class Request<T, R extends Request> {

    protected String url;
    /**
     * Taken from OkGo when the request is created.
     */
    protected int retryCount;

    public Request(String url) {
        this.url = url;
        this.retryCount = OkGo.getInstance().getRetryCount();
    }

    /**
     * Builds the OkHttp request for this method, url and body.
     */
    protected abstract okhttp3.Request generateRequest();

    public Call getRawCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
    }

    /**
     * Sends the request on the calling thread; an IOException is retried up to retryCount times
     * before it is thrown.
     */
    public okhttp3.Response execute() throws IOException {
        int attempt = 0;
        while (true) {
            try {
                return getRawCall().execute();
            } catch (IOException e) {
                if (attempt >= retryCount) {
                    throw e;
                }
                attempt++;
            }
        }
    }

    /**
     * onStart runs on the calling thread; the call runs on OkHttp's dispatcher; onSuccess or
     * onError, then onFinish, run on the main thread.
     */
    public void execute(Callback<T> callback) {
        callback.onStart(this);
        enqueue(callback, 0);
    }

    private void enqueue(final Callback<T> callback, final int attempt) {
        getRawCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException is retried here; the library retries only a
                // SocketTimeoutException.
                if (attempt < retryCount) {
                    enqueue(callback, attempt + 1);
                    return;
                }
                deliverError(callback, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                // Every non-2xx code is an error here; the library errors only on 404 and 5xx and
                // passes other codes to convertResponse.
                if (!response.isSuccessful()) {
                    okhttp3.Response buffered;
                    try {
                        buffered = bufferBody(response);
                    } catch (IOException e) {
                        buffered = null;
                    }
                    deliverError(callback, buffered);
                    return;
                }
                T body;
                try {
                    body = callback.convertResponse(response);
                } catch (Throwable t) {
                    deliverError(callback, response);
                    return;
                }
                deliverSuccess(callback, Response.success(body, response));
            }
        });
    }

    /**
     * Reads the whole body into memory, so that onError can still read it on the main thread.
     */
    private static okhttp3.Response bufferBody(okhttp3.Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        byte[] bytes = body.bytes();
        return response.newBuilder().body(ResponseBody.create(bytes, body.contentType())).build();
    }

    private void deliverSuccess(final Callback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            callback.onSuccess(response);
            callback.onFinish();
        });
    }

    private void deliverError(final Callback<T> callback, okhttp3.Response rawResponse) {
        final Response<T> response = Response.error(rawResponse);
        OkGo.getInstance().getDelivery().post(() -> {
            callback.onError(response);
            callback.onFinish();
        });
    }
}
