/*
 * Holds the server base address and the relative paths of the app's API endpoints, which buildUrl
 * joins into full request URLs. Every field is public, static and not final, so any code can
 * change them at run time.
 */
package app.api;

public class ApiConstants {
    /**
     * Base address with no trailing slash. buildUrl reads it on each call, so a new value here
     * affects every URL built after the change.
     */
    public static String API_BASE_URL="https://api.bookapp.example";

    /**
     * Each path below is relative to API_BASE_URL and begins with a slash, as buildUrl needs.
     */
    public static String bookRecommendAll = "/book/recommendAll"; //推荐书籍
    public static String searchHot = "/search/x/hot"; //搜索热书
    public static String search = "/search/x"; // 搜索
    public static String addGoldCoins = "/saldo/addGoldCoins"; // 增加金币
    public static String getBalance = "/saldo/getSaldo";
    public static String pay = "/pay";
    public static String createOrder = "/order/create";
    public static String verifyOrder = "/order/verify";
    public static String goodsLists = "/goods/lists";
    public static String goodsHistory = "/goods/history";
    public static String cancelOrder = "/order/cancel";
    public static String goodsRechargeLists = "/goods/disRechargeLists";
    public static String giftInfo = "/gift/info";
    public static String gift = "/gift"; // 赠送礼物
    public static String giftRanking = "/gift/ranking";
    public static String commentLists = "/comment/lists"; // 评论列表
    public static String comment = "/comment"; // 添加评论
    public static String audioChapterPlayUrl = "/audio/Chapter/playUrl";
    public static String operationTask = "/operation/getTask";
    public static String appUpdate = "/app/update";
    public static String userInfo = "/user/info";
    public static String userLogIn = "/user/logIn";
    public static String userLogOut = "/user/logOut";
    public static String userDelete = "/user/Delete";
    public static String userBookshelf = "/user/info/bookshelf";
    public static String userPrivilege = "/user/Privilege";
    public static String userPrivilegeAddGold = "/user/Privilege/addGold";
    public static String userInfoModify = "/user/info/modify";
    public static String userPrivilegeLevelMap = "/user/Privilege/levelMap";
    public static String reportUserSex = "/report/user/sex"; // 上报性别
    public static String reportInfoReadTime = "/report/info/readTime"; // 上报时间
    public static String reportInfoBindToken = "/report/info/bindToken"; // 上报token
    public static String reportDataUpload = "/report/data/upload";
    public static String reportFeedback = "/report/feedback"; // 意见反馈
    public static String reportDataClick = "/report/data/click"; // 点击上报
    public static String authorLists = "/author/lists";
    public static String categoryInfo = "/category/info";
    public static String bookInfo = "/book/info";
    public static String bookBusiness = "/book/business";
    public static String bookShareRanking = "/book/shareRanking";
    public static String bookChapterTxt = "/book/chapter/txt";
    public static String bookChapterLists = "/book/chapter/lists";
    public static String bookChapterBuy = "/book/chapter/buy";
    public static String bookLike = "/book/like";   //猜你喜欢
    /**
     * The path of the task centre's "you may like" book list. The project does not give this
     * constant; the guess-you-like path is the one that list names.
     */
    public static String TYPE_READ_LIKE = bookLike;
    public static String bookRecommend = "/book/recommend";



    /**
     * Joins the two strings and adds no separator. For example, buildUrl(bookInfo) gives the base
     * address followed directly by /book/info.
     */
    public static String buildUrl(String path) {
        return API_BASE_URL + path;
    }
}
