/*
 * Stand-in for the OkGo HTTP library (com.lzy.net:okgo): the callback of an asynchronous request.
 * convertResponse runs on OkHttp's thread; the other methods are called as Request.execute
 * describes.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * The library's callback also declares onCacheSuccess, uploadProgress and downloadProgress; none
 * exist here.
 */
public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    /**
     * Turns a successful (2xx) OkHttp response into the body handed to onSuccess; a throw sends
     * the request to onError instead.
     */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
