package api;

import com.valtemex.hotnovel.db.SQL;
import com.valtemex.hotnovel.utils.JsonFactory;
import com.valtemex.hotnovel.utils.SignUtils;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import base.BaseRequest;
import app.net.ApiCallback;
import app.api.ApiConstants;

/**
 * As in ReadingApi, each body is signed after all other fields are in place, with the result
 * stored under "chw".
 */
public class PayApi extends BaseRequest {

    public void createOrder(String tag, int payType, int skuType, String sku, String packageName, ApiCallback callback) {
        JSONObject jSONObject = JsonFactory.build();
        jSONObject.put("payType", Integer.valueOf(payType));
        jSONObject.put("skuType", skuType);
        jSONObject.put("sku", sku);
        jSONObject.put("packageName", packageName);
        jSONObject.put("chw", SignUtils.sign(jSONObject));
        ((PostRequest) OkGo.post(ApiConstants.buildUrl(ApiConstants.createOrder)).upJson(jSONObject.toJSONString())).execute(callback);
    }

    public void getFirstTimeSkus(int onceOrTwice, ApiCallback callback) {
        JSONObject jSONObject = JsonFactory.build();
        jSONObject.put("onceOrTwice", Integer.valueOf(onceOrTwice));
        // Subscription plans are always requested with skuType 1 and payType 1, whatever the
        // caller uses elsewhere.
        jSONObject.put("skuType", Integer.valueOf(1));
        jSONObject.put("payType", Integer.valueOf(1));
        jSONObject.put("chw", SignUtils.sign(jSONObject));
        ((PostRequest) OkGo.post(ApiConstants.buildUrl(ApiConstants.goodsRechargeLists)).upJson(jSONObject.toJSONString())).execute(callback);
    }

    public void request(int orientation, String flag, ApiCallback callback) {
        JSONObject jSONObject = JsonFactory.build();
        jSONObject.put("revenue", Integer.valueOf(orientation));
        // Only the first page is ever requested.
        jSONObject.put("page", Integer.valueOf(1));
        jSONObject.put("cmd", flag);
        jSONObject.put("chw", SignUtils.sign(jSONObject));
        ((PostRequest) OkGo.post(ApiConstants.buildUrl(ApiConstants.goodsHistory)).upJson(jSONObject.toJSONString())).execute(callback);
    }

    /**
     * Fire-and-forget: the response is ignored and a failure reaches no caller.
     */
    public void cancelOrder(String orderId) {
        JSONObject jSONObject = JsonFactory.build();
        jSONObject.put("orderNo", orderId);
        jSONObject.put("chw", SignUtils.sign(jSONObject));
        ((PostRequest) OkGo.post(ApiConstants.buildUrl(ApiConstants.cancelOrder)).upJson(jSONObject.toJSONString())).execute(new StringCallback() {
            @Override 
            public void onSuccess(Response<String> response) {
                // empty
            }
        });
    }

    /**
     * Cancels the newest unpaid order of this sku, for a payment that failed before its order
     * number was known.
     */
    public void cancelOrder(String tag, int payType, int skuType, String sku, String packageName, ApiCallback callback) {
        JSONObject jSONObject = JsonFactory.build();
        jSONObject.put("payType", payType);
        jSONObject.put("skuType", skuType);
        jSONObject.put("sku", sku);
        jSONObject.put("packageName", packageName);
        jSONObject.put("chw", SignUtils.sign(jSONObject));
        ((PostRequest) OkGo.post(ApiConstants.buildUrl(ApiConstants.cancelOrder)).upJson(jSONObject.toJSONString())).execute(callback);
    }

    public void createOrder(String tag, int payType, int skuType, String sku, double payAmount, String packageName, String chw, ApiCallback callback) {
        // Read before the body is built, so the order ties itself to whichever book was last read
        // at call time.
        long lastReadBookId = SQL.getInstance().getLastReadBook();
        JSONObject jSONObject = JsonFactory.build();
        jSONObject.put("total", Double.valueOf(payAmount));
        // Currency, method, intent and description are fixed; only payAmount varies the total.
        jSONObject.put("currency", "USD");
        jSONObject.put("method", "hpay");
        jSONObject.put("intent", "sale");
        jSONObject.put("description", "description");
        jSONObject.put("payType", Integer.valueOf(payType));
        jSONObject.put("skuType", skuType);
        jSONObject.put("sku", sku);
        jSONObject.put("packageName", packageName);
        // The chw parameter is sent under "url", because the "chw" key is reserved for the
        // signature put below.
        jSONObject.put("url", chw);
        jSONObject.put("bookId", Long.valueOf(lastReadBookId));
        // Signing must stay after every put, including url and bookId.
        jSONObject.put("chw", SignUtils.sign(jSONObject));
        ((PostRequest) OkGo.post(ApiConstants.buildUrl(ApiConstants.pay)).upJson(jSONObject.toJSONString())).execute(callback);
    }

    public void verifyOrder(
        String orderId, int orderState, int payType, int skuType,
        String sku, String purchaseToken,
        String packageName, String purchaseData, String purchaseSignature,
        ApiCallback callback
    ) {
        JSONObject jSONObject = JsonFactory.build();
        long lastReadBookId = SQL.getInstance().getLastReadBook();
        jSONObject.put("orderNo", orderId);
        // orderState goes to the server as "status".
        jSONObject.put("status", Integer.valueOf(orderState));
        jSONObject.put("bookId", Long.valueOf(lastReadBookId));
        jSONObject.put("payType", Integer.valueOf(payType));
        jSONObject.put("skuType", skuType);
        jSONObject.put("sku", sku);
        jSONObject.put("purchaseToken", purchaseToken);
        jSONObject.put("packageName", packageName);
        // The purchase data and its signature are forwarded unchanged for the server to check.
        jSONObject.put("inAppPurchaseData", purchaseData);
        jSONObject.put("inAppPurchaseDataSignature", purchaseSignature);
        jSONObject.put("chw", SignUtils.sign(jSONObject));
        ((PostRequest) OkGo.post(ApiConstants.buildUrl(ApiConstants.verifyOrder)).upJson(jSONObject.toJSONString())).execute(callback);
    }

}
