/*
 * Builds JSON bodies for the book store requests and posts them with OkGo: book details, category
 * lists, home recommendations, rankings, chapter purchase, chapter lists and related books. Each
 * method starts from JsonUtils.createJson(), adds its own keys, posts to an HttpUrl endpoint and
 * hands the response to the caller's callback, so the methods share no state. convertToShelf
 * copies a BookEntity into a BookShelf.
 */
package com.valtemex.hotnovel.http.api.book;

import android.text.TextUtils;

import com.valtemex.android.basics.service.app.context.BaseSingleInstanceService;
import com.valtemex.hotnovel.bean.book.BookEntity;
import com.valtemex.hotnovel.bean.book.BookShelf;
import com.valtemex.hotnovel.http.bacic_data.HttpUrl;
import com.valtemex.hotnovel.utils.JsonUtils;
import com.valtemex.net_okgo.callback.BaseCallBack;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 获取书城的详情
 */
public class GetBookCityAPi extends BaseSingleInstanceService {


    /**
     * 跟新电子书的信息
     */
    public void fetchBookInfo(long book_id, String category, String update_weight, String user_category, StringCallback baseCallBack) {
        JSONObject json = JsonUtils.createJson();
        json.put("bookId", book_id);
        json.put("from", update_weight);
        json.put("cmd",user_category);
        // When a category is given, the code key is added to this one body and a separate report
        // goes to bookCodeReport, whose response is ignored; the same body, now holding code, is
        // then also sent to bookInfo below.
        if (!TextUtils.isEmpty(category)) {
            json.put("code", category);
            OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.bookCodeReport)).upJson(json.toJSONString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                        }
                    });
        }
        // This post is made whether or not the report above was sent, and the callback sees only
        // this request's response.
        OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.bookInfo)).upJson(json.toJSONString()).execute(baseCallBack);
    }

    /**
     * 按分类加载书城的书籍列表
     */
    public void requestClassify(int sex, String category, int status, int number, StringCallback baseCallBack) {
        JSONObject json = JsonUtils.createJson();
        // The sex argument is sent under the operator key, and language is fixed to en_us.
        json.put("operator", sex);
        json.put("category", category);
        json.put("language", "en_us");
        // A status of -1 leaves bookStatus out of the body.
        if (status != -1) {
            json.put("bookStatus", status);
        }
        json.put("page", number);
        OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.categoryInfo)).upJson(json.toJSONString()).execute(baseCallBack);
    }


    /**
     * 获取首页的相关的信息
     */
    public void loadFirstPage(BaseCallBack bookClassifyCallBack) {
        JSONObject json = JsonUtils.createJson();
        // The home page request is always for page 1, and there is no paging argument.
        json.put("page", 1);
        OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.bookRecommend)).upJson(json.toJSONString()).execute(bookClassifyCallBack);
    }

    /**
     * //获取排行榜首页
     */
    public void requestBooks(String category, int page, int gender, String tag, int charge, StringCallback bookClassifyCallBack) {
        JSONObject json = JsonUtils.createJson();
        json.put("language", "en_us");
        json.put("sex", gender);
        json.put("page", page);
        json.put("tag", tag);
        // A charge of 0 leaves the id key out of the body.
        if (charge != 0) {
            json.put("id", charge);
        }
        // Here category is the endpoint path given to HttpUrl.fullUrl, not a body field.
        OkGo.<String>post(HttpUrl.fullUrl(category)).upJson(json.toJSONString()).execute(bookClassifyCallBack);
    }

    /**
     * 读书读每一章
     */
    public void buyChapter(String isHaveLogin, long book_id, int book_status, StringCallback baseCallBack) {
        JSONObject json = JsonUtils.createJson();
        // The first argument is sent as the ltk value and book_status as chapterId, so callers
        // pass the chapter id in that slot.
        json.put("ltk", isHaveLogin);
        json.put("bookId", book_id);
        json.put("chapterId", book_status);
        OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.bookChapterBuy)).upJson(json.toJSONString()).execute(baseCallBack);
    }

    /**
     * 获取电子书信息
     */
    public void getChapterList(long bookId, StringCallback baseCallBack) {
        JSONObject json = JsonUtils.createJson();
        json.put("bookId", bookId);
        OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.bookChapterLists)).upJson(json.toJSONString()).
                execute(baseCallBack);
    }


    /**
     * 获取电子书总的页数
     */
    public void getRecommendBooks(long content_id, String update_weight, int score, StringCallback baseCallBack) {
        JSONObject json = JsonUtils.createJson();
        json.put("bookId", content_id);
        // score is sent as the page number and update_weight as from.
        json.put("page", score);
        json.put("from", update_weight);
        OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.bookLike)).upJson(json.toJSONString()).execute(baseCallBack);
    }

    /**
     * Copies a BookEntity field by field into a new BookShelf; the entity id is cast to long for
     * content_id, and a null entity throws NullPointerException at the first getter.
     */
    public BookShelf convertToShelf(BookEntity entity) {
        BookShelf shelf = new BookShelf();
        shelf.setAuthor(entity.getAuthor());
        shelf.setBook_name(entity.getName());
        shelf.setWord_count(entity.getBookNum());
        shelf.setIntroduction(entity.getSummary());
        shelf.setContent_id((long) entity.getId());
        shelf.setScore(entity.getScore());
        shelf.setPoster(entity.getCover());
        shelf.setTags(entity.getTag());
        shelf.setReadCount(entity.getReadCount());
        shelf.setStoreCount(entity.getStoreCount());
        shelf.setCategoryNameList(entity.getCategoryNameList());
        shelf.setBookStatus(entity.getBookStatus());
        shelf.setScore1(entity.getScore1());
        shelf.setHas_mp3(entity.getHas_mp3());
        shelf.setIs_free(entity.getIs_free());
        return shelf;
    }

}
