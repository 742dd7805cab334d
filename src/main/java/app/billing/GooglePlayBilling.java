/*
 * Wraps a Google Play BillingClient for one-off in-app purchases and shares it through a
 * singleton. connect builds the client and opens a connection. start records the product and
 * activity and connects again, and billingListener then either looks up sku details and launches
 * the purchase flow or, with no product pending, fetches owned purchases. Purchase results reach
 * the PurchasesUpdatedListener made in connect, and each purchased item is consumed before
 * onPurchaseSuccess is sent. connect must run first, because start, queryPurchases and
 * querySkuDetails all use billingClient.
 */
package app.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valtemex.hotnovel.R;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class GooglePlayBilling {

    /**
     * Kept in a static field, so every caller shares one client, listener and pending product; the
     * last Activity passed to start stays referenced until reset clears it.
     */
    @SuppressLint("StaticFieldLeak")
    public volatile static GooglePlayBilling instance;

    public static GooglePlayBilling getInstance() {
        if (instance == null) {
            synchronized (GooglePlayBilling.class) {
                if (instance == null) {
                    instance = new GooglePlayBilling();
                }
            }
        }
        return instance;
    }

    public String productId;
    public Activity activity;
    public PurchaseListener listener;
    public BillingClient billingClient;
    public PurchaseHandler handler;

    /**
     * Each call replaces the listener and handler and builds a new client; the given
     * PurchaseListener receives every later callback.
     */
    public void connect(Context context, PurchaseListener listener) {
        this.listener = listener;
        this.handler = new PurchaseHandler();

        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {
                // 0: OK, 1: user canceled, 7: item already owned
                int responseCode = result.getResponseCode();
                // The raw result is reported first; onPurchaseSuccess only comes later, once
                // consumption of the returned purchases succeeds.
                if (responseCode == 0) {
                    notifyResult(responseCode, result.getDebugMessage());
                    consumePurchases(purchases);
                } else if (responseCode == 1) {
                    notifyCancelled(responseCode, result.getDebugMessage());
                    notifyFinish();
                } else if (responseCode == 7) {
                    // Rather than report an error, the owned purchases are fetched and consumed so
                    // the item can be bought again; no onFinish is sent on this path.
                    queryPurchases();
                } else {
                    notifyError(responseCode, result.getDebugMessage());
                    notifyFinish();
                }
            }
        };
        billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // Setup completion is handled by billingListener; with no product set yet, it takes the
        // queryPurchases path and consumes leftover purchases.
        billingClient.startConnection(billingListener);
    }

    /**
     * With both fields cleared, the next successful setup consumes owned purchases instead of
     * starting a new purchase.
     */
    public void reset() {
        productId = null;
        activity = null;
    }

    public final void consumePurchases(List<Purchase> list) {
        // A null list is accepted because the loop condition stops before the first element; each
        // purchase is consumed asynchronously and on its own.
        for (int i = 0; list != null && i < list.size(); i++) {
            final Purchase purchase = list.get(i);
            // 1: purchased
            if (purchase.getPurchaseState() == 1) {
                // Only purchases in state 1 reach this point; any other state is left unconsumed
                // and unreported.
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(@NonNull BillingResult result, @NonNull String purchaseToken) {
                        // Success is reported only when consumption returns code 0; a failed
                        // consume sends nothing to the listener.
                        if (result.getResponseCode() == 0) {
                            if (listener != null) {
                                // Only the first sku is reported. Nothing is reported
                                // when there is none.
                                if (purchase.getSkus().size() > 0) {
                                    listener.onPurchaseSuccess(purchase.getSkus().get(0), purchaseToken);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    public final void notifyFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    public final void notifyCancelled(int responseCode, String message) {
        if (listener != null) {
            listener.onPurchaseCancelled(responseCode, message);
        }
    }

    public final void notifyError(int responseCode, String message) {
        if (listener != null) {
            listener.onPurchaseError(responseCode, message);
        }
    }

    public final void notifyResult(int responseCode, String message) {
        if (listener != null) {
            listener.onPurchaseResult(responseCode, message);
        }
    }

    public final void launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        // The purchase outcome is not read here; it arrives later through the
        // PurchasesUpdatedListener set in connect.
        billingClient.launchBillingFlow(activity, flowParams).getResponseCode();
    }

    /**
     * Reconnects rather than querying directly, so the product lookup runs from
     * onBillingSetupFinished with a fresh setup result.
     */
    public void start(Activity activity, String productId) {
        this.productId = productId;
        this.activity = activity;
        billingClient.startConnection(billingListener);
    }

    /**
     * Consumes a single Purchase sent as a Message object, on the thread whose Looper was current
     * when connect created it; other objects, and purchases not in state 1, are ignored.
     */
    @SuppressLint("HandlerLeak")
    public class PurchaseHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.obj instanceof Purchase) {
                Purchase purchase = (Purchase) msg.obj;
                if (purchase.getPurchaseState() == 1) {
                    List<Purchase> list = new ArrayList<>();
                    list.add(purchase);
                    consumePurchases(list);
                }
            }
        }
    }

    /**
     * Fetches owned one-off purchases of type inapp and consumes them; a non-zero query result
     * reports nothing.
     */
    public void queryPurchases() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType("inapp")
                .build();
        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> list) {
                if (result.getResponseCode() == 0) {
                    consumePurchases(list);
                }
            }
        });
    }

    /**
     * Example: a reply with code 0 and one SkuDetails sends its sku to onSkuDetailsLoaded and
     * opens the purchase screen. Code 0 with an empty or null list sends the goods_nonExistent
     * string to onQueryError, then onFinish. Any other code sends its debug message to
     * onQueryError, then onFinish.
     */
    public final void querySkuDetails(final Activity activity, String sku) {
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType("inapp");
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult result, List<SkuDetails> list) {
                int responseCode = result.getResponseCode();
                if (responseCode == 0) {
                    if (list != null && list.size() > 0) {
                        String sku = list.get(0).getSku();
                        listener.onSkuDetailsLoaded(responseCode, result.getDebugMessage(), sku);
                        launchBillingFlow(activity, list.get(0));
                    } else {
                        listener.onQueryError(responseCode, activity.getString(R.string.goods_nonExistent));
                        listener.onFinish();
                    }
                } else {
                    listener.onQueryError(responseCode, result.getDebugMessage());
                    listener.onFinish();
                }
            }
        });
    }

    public final BillingClientStateListener billingListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(@NonNull BillingResult result) {
            if (result.getResponseCode() == 0) {
                // The purchase flow starts only if start set a product and the activity is still
                // alive; otherwise setup just consumes owned purchases.
                if (productId != null && activity != null && !activity.isDestroyed()) {
                    querySkuDetails(activity, productId);
                } else {
                    queryPurchases();
                }
            } else {
                // A failed setup is reported through onPurchaseError, without onFinish.
                int responseCode = result.getResponseCode();
                String message = result.getDebugMessage();
                if (listener != null) {
                    listener.onPurchaseError(responseCode, message);
                }
            }
        }

        // A lost connection is passed on as onDisconnected; the next start call connects again.
        @Override
        public void onBillingServiceDisconnected() {
            if (listener != null) {
                listener.onDisconnected();
            }
        }
    };

    /**
     * Callbacks that GooglePlayBilling sends about setup, sku lookup, purchase and consumption;
     * the codes are BillingResult response codes.
     */
    public interface PurchaseListener {
        void onSkuDetailsLoaded(int responseCode, String message, String sku);

        void onPurchaseResult(int responseCode, String message);

        void onPurchaseError(int responseCode, String message);

        void onPurchaseSuccess(String sku, String purchaseToken);

        void onPurchaseCancelled(int responseCode, String message);

        void onQueryError(int responseCode, String message);

        void onFinish();

        void onDisconnected();
    }
}
