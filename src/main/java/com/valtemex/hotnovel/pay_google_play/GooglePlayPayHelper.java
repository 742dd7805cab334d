/*
 * Wraps the Play Billing client for one-off in-app products and reports each step through a single
 * PayCallback. startConnection must come first: it stores the callback, creates the Handler on the
 * calling thread and builds the client. Every later pay reconnects, and the setup listener then
 * either fetches the requested SKU and launches the purchase flow or, with nothing pending,
 * consumes owned purchases. Completed purchases from the purchase listener or from a background
 * query are consumed, and each successful consume is reported as a purchase success with its
 * token.
 */
package com.valtemex.hotnovel.pay_google_play;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GooglePlayPayHelper {
    private static final String TAG = "GooglePlayPayHelper";
    private static volatile GooglePlayPayHelper instance;
    /**
     * Set by pay and cleared by release. Together with activity, it decides whether a finished
     * setup starts a purchase.
     */
    private String productId;
    private Activity activity;
    private BillingClient billingClient;
    private ExecutorService executor;
    private PurchaseHandler handler;
    private PayCallback callback;

    private GooglePlayPayHelper() {
    }

    public static GooglePlayPayHelper getInstance() {
        if (instance == null) {
            synchronized (GooglePlayPayHelper.class) {
                if (instance == null) {
                    instance = new GooglePlayPayHelper();
                }
            }
        }
        return instance;
    }


    public void startConnection(Context context, PayCallback payCallback) {
        this.callback = payCallback;
        // Created here, so results of the background purchase query are handled on the thread that
        // called startConnection, which needs a Looper.
        handler = new PurchaseHandler();
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, list) -> {
            if (billingResult == null) {
                notifyError(-1, "Pay Fail");
                return;
            }
            int code = billingResult.getResponseCode();
            String msg = billingResult.getDebugMessage();
            // Codes follow BillingResponseCode: 0 is OK, 1 is a user cancellation (reported here
            // as a purchase failure), and 7 means the item is already owned.
            if (code == 0) {
                notifySuccess(code, msg);
                // Success is announced before consumption. onPurchaseSuccess comes only later,
                // from each consume that succeeds.
                consumePurchases(list);
            } else if (code == 1) {
                notifyPurchaseFailed(code, msg);
                notifyFinish();
            } else if (code == 7) {
                // item already owned: consume the pending purchases first
                queryPurchases();
            } else {
                notifyError(code, msg);
                notifyFinish();
            }
        };
        // Pending purchases are allowed, but consumePurchases consumes only those in the PURCHASED
        // state, so pending ones wait for a later query.
        billingClient = BillingClient.newBuilder(context).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        billingClient.startConnection(purchaseListener);
    }

    /**
     * Shared by startConnection and pay, so every reconnect ends in this same setup decision.
     */
    private final BillingClientStateListener purchaseListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            if (null != billingResult && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // A destroyed activity cannot host the billing flow, so setup falls back to
                // consuming owned purchases instead.
                if (productId != null && activity != null && !activity.isDestroyed()) {
                    querySkuDetails(activity, productId);
                } else {
                    queryPurchases();
                }
            } else {
                int code;
                String msg;
                if (billingResult != null) {
                    code = billingResult.getResponseCode();
                    msg = billingResult.getDebugMessage();
                } else {
                    // A null result is reported as code -1, the same as in the purchase listener's
                    // null case.
                    code = -1;
                    msg = "Pay Fail";
                }
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            if (callback != null) {
                callback.onServiceDisconnected();
            }
        }
    };

    public void queryPurchases() {
        // Created lazily and reused, so the blocking purchase queries run one at a time, away from
        // the calling thread.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(() -> {
                    Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    // Requires startConnection to have run, because both the client and the
                    // handler come from it.
                    Message message = handler.obtainMessage();
                    message.obj = purchasesResult;
                    handler.sendMessage(message);
                }
        );
    }

    public void pay(Activity activity, String productId) {
        this.productId = productId;
        this.activity = activity;
        // Reconnects rather than querying directly, so the purchase starts from
        // onBillingSetupFinished once the client is ready.
        billingClient.startConnection(purchaseListener);
    }

    private void querySkuDetails(Activity activity, String id) {
        List<String> skuIds = new ArrayList<>();
        skuIds.add(id);
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuIds).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (billingResult != null) {
                    int code = billingResult.getResponseCode();
                    if (code == BillingClient.BillingResponseCode.OK) {
                        // Only the first entry is used, because exactly one id was requested.
                        if (list != null && list.size() > 0) {
                            String price = list.get(0).n();
                            callback.onDetailsLoaded(code, billingResult.getDebugMessage(), price);
                            launchBillingFlow(activity, list.get(0));
                        } else {
                            // An OK response with no entries means no product matched the id, and
                            // this is reported with the goods_nonExistent text.
                            callback.onDetailsFailed(code, activity.getString(R.string.goods_nonExistent));
                            callback.onFinish();
                        }
                    } else {
                        callback.onDetailsFailed(code, billingResult.getDebugMessage());
                        callback.onFinish();
                    }
                } else {
                    callback.onDetailsFailed(-1, "Pay Fail");
                    callback.onFinish();
                }
            }
        });
    }

    private void launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // The outcome of the flow arrives later through the PurchasesUpdatedListener set in
        // startConnection.
        billingClient.launchBillingFlow(activity, flowParams).getResponseCode();
    }

    private class PurchaseHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.obj instanceof Purchase.PurchasesResult) {
                Purchase.PurchasesResult result = (Purchase.PurchasesResult) msg.obj;
                boolean isOK = false;
                int code = result.getResponseCode();
                // Results that are not OK are dropped without any callback.
                isOK = code == BillingClient.BillingResponseCode.OK;
                String msg_ = result.getBillingResult().getDebugMessage();
                List<Purchase> list = result.getPurchasesList();
                if (isOK) {
                    consumePurchases(list);
                }
            }
        }
    }

    private void consumePurchases(List<Purchase> purchases) {
        for (int i = 0; purchases != null && i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            // Consuming makes a one-time product purchasable again. Purchases that are still
            // pending are left alone.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
                    // The purchase token serves as the transaction id passed to the callback. A
                    // failed consume reports nothing.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && callback != null) {
                        callback.onPurchaseSuccess(purchase.j(), purchaseToken);
                    }
                };
                billingClient.consumeAsync(consumeParams, listener);
            }
        }
    }

    private void notifyCancel(int code, String msg) {
        if (callback != null) {
            callback.onCancel(code, msg);
        }
    }

    private void notifySuccess(int code, String msg) {
        if (callback != null) {
            callback.onPurchased(code, msg);
        }
    }

    private void notifyError(int code, String msg) {
        if (callback != null) {
            callback.onError(code, msg);
        }
    }

    private void notifyPurchaseFailed(int code, String msg) {
        if (callback != null) {
            callback.onPurchaseFailed(code, msg);
        }
    }

    private void notifyFinish() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Leaves the client connected and the callback set. Only the pending purchase is forgotten, so
     * the next setup consumes owned purchases instead of buying.
     */
    public void release() {
        productId = null;
        activity = null;
    }

    /**
     * Implemented by GooglePlayPay, which forwards most of these to its PayListener.
     */
    public interface PayCallback {
        void onDetailsLoaded(int code, String msg, String priceInfo);

        void onPurchased(int code, String transactionId);

        void onCancel(int code, String msg);

        void onPayFailed(int code, String msg);

        void onPurchaseFailed(int code, String msg);

        void onError(int code, String msg);

        void onPurchaseSuccess(String orderNumber, String transactionId);

        void onDetailsFailed(int code, String msg);

        void onFinish();

        void onServiceDisconnected();
    }
}
