/*
 * Callback interface for typed results, where only success and failure must be implemented.
 */
package com.valtemex.net_okgo.callback;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(T response);
    public abstract void onFail(String error);
    public void onStart(){}
    public void onProgress(int progress){}

}
