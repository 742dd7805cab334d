/*
 * Posts search requests: searchBook sends a name query with a page number, and loadSearchHints
 * fetches hot search terms; both pass the raw response to the caller's callback.
 */
package com.valtemex.hotnovel.http.api.book;

import com.valtemex.android.basics.service.app.context.BaseSingleInstanceService;
import com.valtemex.hotnovel.http.bacic_data.HttpUrl;
import com.valtemex.hotnovel.utils.JsonUtils;
import com.valtemex.net_okgo.callback.BaseCallBack;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

/**
 * 搜索相关的Api
 */
public class SearchBookApi extends BaseSingleInstanceService {
    /**
     * 搜索电子书
     */
    public void searchBook(String content, int status, StringCallback bookShelfCallBack) {
        JSONObject json = JsonUtils.createJson();
        json.put("name", content);
        // The status argument is sent as the page number, and type is fixed at 1.
        json.put("page", status);
        json.put("type", 1);
        OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.searchBook)).upJson(json.toJSONString()).execute(bookShelfCallBack);
    }
    /**
     * 加载搜索热词
     */
    public void loadSearchHints(BaseCallBack baseCallBack) {
        // No keys are added, so only what createJson puts in the body is sent.
        JSON json = JsonUtils.createJson();
        OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.searchHot)).upJson(json.toJSONString()).execute(baseCallBack);
    }
}
