/*
 * Posts a bookshelf change to the userBookshelf endpoint as a JSON body holding the operator code
 * and, when given, the book id; the caller's callback gets the response.
 */
package com.valtemex.hotnovel.http.api.book;

import com.valtemex.android.basics.service.app.context.BaseSingleInstanceService;
import com.valtemex.hotnovel.http.bacic_data.HttpUrl;
import com.valtemex.hotnovel.utils.JsonUtils;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

/**
 * 书架相关api
 */
public class BookbrackApi extends BaseSingleInstanceService {
    /**
     * 提交书架的改变指令
     */
    public void updateBookbrack(String ltk, int operator, long bookId, StringCallback baseCallBack) {
        JSONObject json = JsonUtils.createJson();
        json.put("operator", operator);
        // A book id of -1 leaves the bookId key out of the body.
        if (bookId != -1L) {
            json.put("bookId", bookId);
        }
        OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.userBookshelf))
                .upJson(json.toJSONString()).execute(baseCallBack);
    }

}
