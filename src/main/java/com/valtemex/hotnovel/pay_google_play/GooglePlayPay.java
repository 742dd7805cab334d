/*
 * Adapts the billing callbacks of GooglePlayPayHelper to the PayChannel and PayListener contract
 * as one process-wide instance. init must run before pay or queryPurchases, because it stores the
 * listener, fetches the helper and connects it with this object as its callback. Helper results
 * come back through the PayCallback methods, and error, detail and purchase failures all end up as
 * onPayFail.
 */
package com.valtemex.hotnovel.pay_google_play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.valtemex.common_pay.api.PayChannel;
import com.valtemex.common_pay.api.PayListener;

public class GooglePlayPay implements PayChannel, GooglePlayPayHelper.PayCallback {
    private static volatile GooglePlayPay instance;
    private GooglePlayPayHelper helper;
    private PayListener callback;
    private String productId;

    private GooglePlayPay() {
    }

    /**
     * Double-checked locking on a volatile field creates the single instance only once across
     * threads.
     */
    public static GooglePlayPay getInstance() {
        if (instance == null) {
            synchronized (GooglePlayPay.class) {
                if (instance == null) {
                    instance = new GooglePlayPay();
                }
            }
        }
        return instance;
    }

    public void init(Context context, PayListener callback) {
        this.callback = callback;
        helper = GooglePlayPayHelper.getInstance();
        helper.startConnection(context, this);
    }

    @Override
    public void release() {
        if (helper != null) {
            helper.release();
        }
    }

    @Override
    public void queryPurchases() {
        helper.queryPurchases();
    }

    @Override
    public void onPayFailed(int code, String msg) {
        if (callback != null) {
            callback.onPayFail(code, msg);
        }
    }

    @Override
    public void onDetailsFailed(int code, String msg) {
        if (callback != null) {
            callback.onPayFail(code, msg);
        }
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    @Override
    public void onCancel(int code, String msg) {
        if (callback != null) {
            callback.onPayCancel();
        }
    }

    @Override
    public void pay(Activity activity, String productId, String token) {
        // Kept so the success report can name the product. The token, not this id, is what the
        // helper stores as the SKU to query.
        this.productId = productId;
        helper.pay(activity, token);
    }

    @Override
    public void onError(int code, String msg) {
        if (callback != null) {
            callback.onPayFail(code, msg);
        }
    }

    @Override
    public void onPurchased(int code, String transactionId) {

    }

    @Override
    public void onPurchaseFailed(int code, String msg) {
        if (callback != null) {
            callback.onPayFail(code, msg);
        }
    }

    @Override
    public void onPurchaseSuccess(String orderNumber, String transactionId) {
        if (callback != null) {
            callback.onPaySuccess(1, productId, orderNumber, transactionId, null, null);
        }
    }

    @Override
    public void onDetailsLoaded(int code, String message, String priceInfo) {

    }

    @Override
    public void onServiceDisconnected() {
        if (callback != null) {
            callback.onDisconnected();
        }

    }
}
