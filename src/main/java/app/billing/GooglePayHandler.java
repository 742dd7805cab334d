/*
 * Adapts the app's PaymentHandler interface to GooglePlayBilling. init stores a PayListener and
 * connects the shared billing singleton, with this object as its PurchaseListener; onShare then
 * starts a purchase for one product. Billing callbacks are translated into PayListener calls:
 * errors, cancellations and query failures become onProgress, a consumed purchase becomes
 * onComplete, and finish and disconnect are passed on. init should run before onShare so a
 * listener is registered when results arrive.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import app.listener.PayListener;
import app.listener.PaymentHandler;

public class GooglePayHandler implements PaymentHandler, GooglePlayBilling.PurchaseListener {

    public volatile static GooglePayHandler instance;

    /**
     * Double-checked locking on the volatile field means concurrent first calls still construct a
     * single instance.
     */
    public static GooglePayHandler getInstance() {
        if (instance == null) {
            synchronized (GooglePayHandler.class) {
                if (instance == null) {
                    instance = new GooglePayHandler();
                }
            }
        }
        return instance;
    }

    public String productId;
    public PayListener listener;
    public GooglePlayBilling billing;

    public void init(Context context, PayListener listener) {
        this.listener = listener;
        billing = GooglePlayBilling.getInstance();
        billing.connect(context, this);
    }

    @Override
    public void onCancel() {
        if (billing != null) {
            billing.reset();
        }
    }

    @Override
    public void onShare(Activity activity, String orderNo, String productId) {
        // The order number, not the product id, is kept in this field, and onComplete later
        // reports it alongside the sku and token.
        this.productId = orderNo;
        if (billing == null)
            billing = GooglePlayBilling.getInstance();
        if (billing != null)
            billing.start(activity, productId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    @Override
    public void onPurchaseResult(int responseCode, String message) {

    }

    @Override
    public void onPurchaseError(int responseCode, String message) {
        if (listener != null) {
            listener.onProgress(responseCode, message);
        }
    }

    @Override
    public void onPurchaseSuccess(String sku, String purchaseToken) {
        if (listener != null) {
            // The leading 1 and the two trailing nulls are fixed values for every successful
            // Google Play purchase.
            listener.onComplete(1, productId, sku, purchaseToken, null, null);
        }
    }

    @Override
    public void onPurchaseCancelled(int responseCode, String message) {
        if (listener != null) {
            listener.onProgress(responseCode, message);
        }
    }

    @Override
    public void onQueryError(int responseCode, String message) {
        if (listener != null) {
            listener.onProgress(responseCode, message);
        }
    }

    @Override
    public void onSkuDetailsLoaded(int responseCode, String message, String sku) {

    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onDisconnected() {
        if (listener != null) {
            listener.onStart();
        }
    }
}
