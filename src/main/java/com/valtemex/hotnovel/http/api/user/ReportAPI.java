/*
 * Sends user behaviour reports for books. Most methods put a numeric type code into the base JSON
 * with the book id and, for some, a count, then pass it to sendReport. sendReport stamps the
 * current time and POSTs the object to reportDataClick. The codes used are 1 add to shelf, 2 read,
 * 3 open, 4 remove from shelf, 5 download and 6 buy. Reading time also goes separately to
 * reportReadTime through uploadReadTime, and no reply is used. getCountry is a separate helper
 * that reads a country code from the SIM or the device locale.
 */
package com.valtemex.hotnovel.http.api.user;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valtemex.android.basics.service.app.context.BaseSingleInstanceService;
import com.valtemex.hotnovel.http.bacic_data.HttpUrl;
import com.valtemex.hotnovel.utils.JsonUtils;
import com.valtemex.net_okgo.callback.BaseCallBack;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.Locale;

/**
 * 上报相关单例
 */
public class ReportAPI extends BaseSingleInstanceService {

    /**
     *  上报阅读行为，阅读时的时间
     *
     * @param bookId   书籍id
     * @param readTime 阅读时的时间
     */
    public void reportRead(long bookId, long readTime) {
        // Negative times are clamped to 0, e.g. -500 becomes 0, and the clamped value is used for
        // both requests below.
        if (readTime < 0) {
            readTime = 0;
        }
        JSONObject postJsonObject = JsonUtils.createBaseJson();
        postJsonObject.put("type", 2);
        postJsonObject.put("book", bookId);
        postJsonObject.put("num", readTime);

        // One read event becomes two POSTs: a type 2 click report whose num is the time, and a
        // readTime upload.
        sendReport(postJsonObject);
        uploadReadTime(readTime, bookId);
    }

    /**
     * 上报添加书籍到书架行为
     *
     * @param bookId 书籍id
     */
    public void reportAddToShelf(long bookId) {
        JSONObject postJsonObject = JsonUtils.createBaseJson();
        postJsonObject.put("type", 1);
        postJsonObject.put("book", bookId);

        sendReport(postJsonObject);
    }

    /**
     * 上报从书架移出书籍行为
     *
     * @param bookId 书籍id
     */
    public void reportRemoveFromShelf(long bookId) {
        JSONObject postJsonObject = JsonUtils.createBaseJson();
        postJsonObject.put("type", 4);
        postJsonObject.put("book", bookId);

        sendReport(postJsonObject);
    }

    /**
     *  上报阅读时长
     *
     * @param readTime 阅读时长
     * @param bookId   书籍id
     */
    public void uploadReadTime(long readTime, long bookId) {
        JSONObject postJsonObject = JsonUtils.createBaseJson();
        // This body uses readTime and bookId keys rather than the num and book keys of the click
        // reports, and carries no time stamp.
        postJsonObject.put("readTime", readTime);
        postJsonObject.put("bookId", bookId);

        PostRequest<String> stringPostRequest = OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.reportReadTime))
                .upJson(postJsonObject.toJSONString());

        stringPostRequest.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {

            }

        });
    }

    /**
     * 上报下载书籍
     *
     * @param bookId 书籍id
     */
    public void reportDownload(long bookId, long num) {
        JSONObject postJsonObject = JsonUtils.createBaseJson();
        postJsonObject.put("type", 5);
        postJsonObject.put("book", bookId);
        postJsonObject.put("num", num);

        sendReport(postJsonObject);
    }

    /**
     * 上报购买书籍行为
     *
     * @param bookId 书籍id
     */
    public void reportBuy(long bookId, long num) {
        JSONObject postJsonObject = JsonUtils.createBaseJson();
        postJsonObject.put("type", 6);
        postJsonObject.put("book", bookId);
        postJsonObject.put("num", num);

        sendReport(postJsonObject);
    }

    /**
     * 上报打开书籍行为
     *
     * @param bookId 书籍id
     */
    public void reportBookOpen(long bookId) {
        JSONObject postJsonObject = JsonUtils.createBaseJson();
        postJsonObject.put("type", 3);
        postJsonObject.put("book", bookId);
        sendReport(postJsonObject);
    }

    /**
     * 上报行为
     *
     * @param jsonObject 上报内容
     */
    private void sendReport(JSONObject jsonObject) {
        // The time stamp in milliseconds is written into the caller's object itself, so the passed
        // JSONObject gains this field.
        jsonObject.put("time", System.currentTimeMillis());

        PostRequest<String> stringPostRequest =
                OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.reportDataClick))
                        .upJson(jsonObject.toJSONString());

        // Both branches are empty, so the caller never learns whether a report arrived.
        stringPostRequest.execute(new BaseCallBack() {

            @Override
            public void success(String response) {

            }

            @Override
            public void fail(String e) {

            }
        });
    }

    /**
     * 获取SIM卡的国家码
     */
    public String getCountry(Context context) {
        String countryCode = null;
        // The SIM country is tried first; any exception, such as a null manager, is swallowed and
        // leaves countryCode null.
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            countryCode = manager.getSimCountryIso();
        } catch (Exception e) {
        }

        try {
            // The locale fallback runs when the SIM gave null or an empty string; API 24 and above
            // take the first entry of the locale list, older versions the single locale field.
            if (TextUtils.isEmpty(countryCode)) {
                Locale locale;
                if (Build.VERSION.SDK_INT >= 24) {
                    locale = context.getResources().getConfiguration().getLocales().get(0);
                } else {
                    //noinspection deprecation
                    locale = context.getResources().getConfiguration().locale;
                }

                //noinspection ConstantConditions
                countryCode = locale.getCountry();
            }
        } catch (Exception e) {
        }

        // Returns null if both sources fail, or an empty string if the locale has no country.
        return countryCode;
    }
}
