package api;

import android.content.Context;
import android.text.TextUtils;

import com.valtemex.hotnovel.utils.JsonFactory;
import com.valtemex.hotnovel.utils.SignUtils;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import base.BaseRequest;
import app.net.ApiCallback;
import api.ApiClient;
import app.api.ApiConstants;
import app.util.PrefUtils;

/**
 * Every request sends a JSON body built by JsonFactory, and "chw" is put last so SignUtils.sign
 * receives the object with all other fields already set.
 */
public class ReadingApi extends BaseRequest {

    /**
     * The tag argument is not sent, and this posts to the same endpoint as reportChapterRead and
     * reportReadType.
     */
    public void claimReward(String tag, int type, int readingPage, long bookId, long chapterId, ApiCallback callback) {
        JSONObject jSONObject = JsonFactory.build();
        jSONObject.put("type", type);
        // The readingPage argument travels under the key "method", not "page".
        jSONObject.put("method", readingPage);
        jSONObject.put("bookId", bookId);
        jSONObject.put("chapterId", chapterId);
        // Any new field must be put above this line, before the signature is taken.
        jSONObject.put("chw", SignUtils.sign(jSONObject));
        ((PostRequest) OkGo.post(ApiConstants.buildUrl(ApiConstants.addGoldCoins)).upJson(jSONObject.toJSONString())).execute(callback);
    }

    public void reportChapterRead(String tag, int type, long bookId, long chapterNumber, ApiCallback callback) {
        JSONObject jSONObject = JsonFactory.build();
        jSONObject.put("type", type);
        jSONObject.put("bookId", bookId);
        // The chapter number is sent under "chapterId".
        jSONObject.put("chapterId", chapterNumber);
        jSONObject.put("chw", SignUtils.sign(jSONObject));
        ((PostRequest) OkGo.post(ApiConstants.buildUrl(ApiConstants.addGoldCoins)).upJson(jSONObject.toJSONString())).execute(callback);
    }

    public void reportReadType(String tag, int readType, ApiCallback callback) {
        JSONObject jSONObject = JsonFactory.build();
        jSONObject.put("type", readType);
        jSONObject.put("chw", SignUtils.sign(jSONObject));
        ((PostRequest) OkGo.post(ApiConstants.buildUrl(ApiConstants.addGoldCoins)).upJson(jSONObject.toJSONString())).execute(callback);
    }

    /**
     * The level argument is sent as "type" and picture is sent as "level".
     */
    public void requestLevelAction(int level, int picture, ApiCallback callback) {
        JSONObject jSONObject = JsonFactory.build();
        jSONObject.put("type", level);
        jSONObject.put("level", picture);
        jSONObject.put("chw", SignUtils.sign(jSONObject));
        ((PostRequest) OkGo.post(ApiConstants.buildUrl(ApiConstants.userPrivilegeAddGold)).upJson(jSONObject.toJSONString())).execute(callback);
    }

    public void getGiftList(ApiCallback callback) {
        JSONObject jSONObject = JsonFactory.build();
        // The body carries only the JsonFactory fields plus the signature.
        jSONObject.put("chw", SignUtils.sign(jSONObject));
        ((PostRequest) OkGo.post(ApiConstants.buildUrl(ApiConstants.giftInfo)).upJson(jSONObject.toJSONString())).execute(callback);
    }

    public void requestSkuList(Context ctx, ApiCallback callback) {
        String country = ApiClient.getInstance().getCountry(ctx);
        JSONObject jSONObject = JsonFactory.build();
        // Falls back to pay type 1 when no "pay_type" preference has been stored.
        jSONObject.put("payType", PrefUtils.getInt("pay_type", 1));
        jSONObject.put("skuType", 0);
        // The country is left out entirely when it is null or empty; otherwise it is sent
        // upper-cased.
        if (!TextUtils.isEmpty(country)) {
            jSONObject.put("country", country.toUpperCase());
        }
        jSONObject.put("chw", SignUtils.sign(jSONObject));
        ((PostRequest) OkGo.post(ApiConstants.buildUrl(ApiConstants.goodsLists)).upJson(jSONObject.toJSONString())).execute(callback);
    }

    public void sendGift(long bookId, int bookOperationType, ApiCallback callback) {
        JSONObject jSONObject = JsonFactory.build();
        jSONObject.put("bookId", Long.valueOf(bookId));
        jSONObject.put("type", bookOperationType);
        jSONObject.put("chw", SignUtils.sign(jSONObject));
        ((PostRequest) OkGo.post(ApiConstants.buildUrl(ApiConstants.gift)).upJson(jSONObject.toJSONString())).execute(callback);
    }

    public void getRankList(long bookId, int page, ApiCallback callback) {
        JSONObject jSONObject = JsonFactory.build();
        jSONObject.put("bookId", Long.valueOf(bookId));
        // Page numbers are passed through unchecked.
        jSONObject.put("page", Integer.valueOf(page));
        jSONObject.put("chw", SignUtils.sign(jSONObject));
        ((PostRequest) OkGo.post(ApiConstants.buildUrl(ApiConstants.giftRanking)).upJson(jSONObject.toJSONString())).execute(callback);
    }

}
