/*
 * Posts coin requests for the coin product list, the check-in reward and the reading-time coin
 * configuration, each as a JSON body from JsonUtils.createJson(), with the response passed to the
 * caller's callback.
 */
package com.valtemex.hotnovel.http.api.coin;

import android.content.Context;
import android.text.TextUtils;

import com.valtemex.android.basics.service.app.context.BaseSingleInstanceService;
import com.valtemex.hotnovel.http.bacic_data.HttpUrl;
import com.valtemex.hotnovel.http.instancecontext.APIContext;
import com.valtemex.hotnovel.utils.JsonUtils;
import com.valtemex.net_okgo.callback.BaseCallBack;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

public class CoinApi extends BaseSingleInstanceService {
    protected static final boolean debugMode = false;

    /**
     * 加载商品列表
     */
    public void loadCoinProducts(Context mContext, BaseCallBack callBack) {
        // The country comes from the report API; an empty or null value leaves the country key
        // out, otherwise it is upper-cased, so us becomes US.
        String country = APIContext.getReportApi().getCountry(mContext);
        JSONObject json = JsonUtils.createJson();
        // payType and skuType are fixed at 1 for this list.
        json.put("payType", 1);
        json.put("skuType", 1);
        if (!TextUtils.isEmpty(country)) {
            json.put("country", country.toUpperCase());
        }
        OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.goodsLists))
                .upJson(json.toJSONString()).execute(callBack);
    }

    /**
     * 加载金币变化记录
     */
    public void checkIn(String ltk, int index, StringCallback callBack) {
        JSONObject json = JsonUtils.createJson();
        // The index argument is sent as type to addGoldCoins.
        json.put("type", index);
        OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.addGoldCoins))
                .upJson(json.toJSONString()).execute(callBack);
    }

    /**
     * 获取金币的总的时间
     */
    public void loadCoinConfig(BaseCallBack baseCallBack) {
        // An otherwise empty body goes to userReadTime.
        JSON json = JsonUtils.createJson();
        OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.userReadTime)).upJson(json.toJSONString())
                .execute(baseCallBack);
    }
}
