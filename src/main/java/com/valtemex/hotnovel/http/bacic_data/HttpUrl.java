/*
 * Builds request URLs by joining a base address with the path constants below; the API classes
 * pass one of these paths to fullUrl. The base is a mutable static, so setBaseUrl changes the
 * target of every URL built after the call. URLs built earlier keep the old base.
 */
package com.valtemex.hotnovel.http.bacic_data;

public class HttpUrl {

    private static String baseUrl = "https://api.novel-service.example";

    public static String fullUrl(String oldUrl) {
        String result = baseUrl + oldUrl;

        return result;
    }

    /**
     * Points every path at another server, e.g. "http://127.0.0.1:8086" (no trailing slash).
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }
    /**
     * Paths are public non-final statics, so reassigning one changes every later fullUrl call that
     * uses it.
     */
    public static String userLogIn = "/user/logIn";
    public static String userInfo = "/user/info";
    public static String goodsHistory = "/goods/history";
    public static String addGoldCoins = "/saldo/addGoldCoins";
    public static String bookRecommend = "/book/recommend";
    public static String bookInfo = "/book/info";
    public static String bookChapterLists = "/book/chapter/lists";
    public static String goodsLists = "/goods/lists";
    public static String searchBook = "/search/x";
    public static String orderCreate = "/order/create";
    public static String orderVerify = "/order/verify";
    public static String searchHot = "/search/x/hot";
    public static String reportReadTime = "/report/info/readTime";
    public static String bookShareAct = "/book/ShareAct";
    public static String bookChapterBuy = "/book/chapter/buy";
    public static String bookChapterText = "/book/chapter/txt";
    public static String bookChapterCoins = "/book/chapter/getCoins";
    public static String bookLike = "/book/like";
    public static String reportUserSex = "/report/user/sex";
    public static String saldoBalance = "/saldo/getSaldo";
    public static String userBookshelf = "/user/info/bookshelf";
    public static String categoryInfo = "/category/info";
    public static String reportFeedback = "/report/feedback";
    public static String orderCancel = "/order/cancel";
    public static String userReadTime = "/user/info/getReadTime";
    public static String goodsDisRechargeLists = "/goods/disRechargeLists";
    public static String reportDataUpload = "/report/data/upload";
    public static String reportBindToken = "/report/info/bindToken";
    public static String appUpdate = "/app/update";
    public static String reportDataClick = "/report/data/click";
    public static String pushCover = "/push/getCover";
    /**
     * The project does not name this path; the server answers it as an unknown path and
     * GetBookCityAPi ignores the reply.
     */
    public static String bookCodeReport = "/book/codeReport";
}
