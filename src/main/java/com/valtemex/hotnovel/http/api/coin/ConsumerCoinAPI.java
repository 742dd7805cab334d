/*
 * Wraps the purchase endpoints: checkPurchase posts to orderCreate, submitPurchase posts the
 * store's purchase data to orderVerify, and queryOrder posts an order number to orderCancel. The
 * other two methods load purchase history and the discounted recharge list. Each method builds its
 * own JSON body, so they share no state, and nothing here enforces an order between the calls.
 */
package com.valtemex.hotnovel.http.api.coin;

import com.valtemex.android.basics.service.app.context.BaseSingleInstanceService;
import com.valtemex.hotnovel.http.bacic_data.HttpUrl;
import com.valtemex.hotnovel.utils.JsonUtils;
import com.valtemex.net_okgo.callback.BaseCallBack;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class ConsumerCoinAPI extends BaseSingleInstanceService {
    /**
     * 提交购买的结果
     */
    public void submitPurchase(String ltk, String orderNo, int status, int payType, int openType, String sku, String purchaseToken, String packageName, String signature, String signingPolicy, BaseCallBack baseCallBack) {
        JSONObject json = JsonUtils.createJson();
        json.put("orderNo", orderNo);
        json.put("status", status);
        json.put("payType", payType);
        json.put("skuType", openType);
        json.put("sku", sku);
        json.put("purchaseToken", purchaseToken);
        json.put("packageName", packageName);
        json.put("inAppPurchaseData", signature);
        json.put("inAppPurchaseDataSignature", signingPolicy);
        OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.orderVerify)).upJson(json.toJSONString()).execute(baseCallBack);
    }
    /**
     * 获取购买的记录
     */
    public void getGoodsHistory(int type,BaseCallBack baseCallBack) {
        JSONObject json = JsonUtils.createJson();
        // The type is sent as "revenue", while page itself is always 1.
        json.put("revenue", type);
        json.put("page",1);
        OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.goodsHistory)).upJson(json.toJSONString())
        .execute(baseCallBack);
    }

    /**
     * 检测购买
     */
    public void checkPurchase(String ltk, int payType, int skuType, String sku, String pkg, BaseCallBack baseCallBack) {
        // Sends the product and store package name to orderCreate, and the caller's callback gets
        // the server response.
        JSONObject json = JsonUtils.createJson();
        json.put("payType", payType);
        json.put("skuType", skuType);
        json.put("sku", sku);
        json.put("packageName", pkg);
        OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.orderCreate)).upJson(json.toJSONString())
                .execute(baseCallBack);
    }

    /**
     * Posts the order number to orderCancel and ignores the response, so the caller learns nothing
     * of the outcome.
     */
    public void queryOrder (String order){
        JSONObject json = JsonUtils.createJson();
        json.put("orderNo",order);
        OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.orderCancel)).upJson(json.toJSONString())
        .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });
    }
    /**
     * 购买的商品的列表信息
     */
    public void loadPurchaseLimit(int position, BaseCallBack baseCallBack) {
        // position is sent as onceOrTwice, while skuType and payType are fixed at 1, as in the
        // coin product list.
        JSONObject json = JsonUtils.createJson();
        json.put("onceOrTwice", position);
        json.put("skuType", 1);
        json.put("payType", 1);
        OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.goodsDisRechargeLists)).upJson(json.toJSONString())
                .execute(baseCallBack);
    }
}
