/*
 * A single eagerly built instance owns one AppConstants, PayApi, ReadingApi and PostJsonTask, so
 * the paired static getters hand every caller the same objects. The other getters return either
 * one of APIContext's request classes, asked for afresh on each call, or this client itself.
 * Passed-on methods forward their arguments unchanged. The sent-here methods start from
 * JsonFactory.build(), put their fields and finish in post, which signs and sends. The empty
 * methods return at once. Every result arrives later at the callback; only getCountry returns a
 * value directly.
 */
package api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.valtemex.hotnovel.http.api.book.BookbrackApi;
import com.valtemex.hotnovel.http.api.book.GetBookCityAPi;
import com.valtemex.hotnovel.http.api.coin.CoinApi;
import com.valtemex.hotnovel.http.api.push.PushApi;
import com.valtemex.hotnovel.http.api.user.UpdataUserAPI;
import com.valtemex.hotnovel.http.instancecontext.APIContext;
import com.valtemex.hotnovel.utils.JsonFactory;
import com.valtemex.hotnovel.utils.SignUtils;

import java.io.File;

import api2.PostJsonTask;
import app.api.ApiConstants;
import app.net.ApiCallback;
import config.AppConstants;

/**
 * The one entry the screens call the server through. A getter hands out the request class that
 * already sends the request (http/api through APIContext, PayApi, ReadingApi, PostJsonTask); the
 * getters whose requests are spread over several classes, or sent nowhere else, hand out this
 * client, which passes each call on or sends the request itself the way PayApi does (JsonFactory
 * body, "chw" signature, ApiConstants URL).
 */
public class ApiClient {

    /**
     * Created when the class loads, so getInstance never returns null, needs no locking, and the
     * fields below exist before any getter runs.
     */
    private static final ApiClient instance = new ApiClient();

    /**
     * One object each for the whole app: getConstants and getConfigApi return this same
     * AppConstants, payApi() and getPayApi() the same PayApi, and giftApi(), payService() and
     * getRewardApi() the same ReadingApi, so whatever those objects keep is shared by every
     * caller.
     */
    private final AppConstants constants = new AppConstants();
    private final PayApi payApi = new PayApi();
    private final ReadingApi readingApi = new ReadingApi();
    private final PostJsonTask taskApi = new PostJsonTask();

    public static ApiClient getInstance() {
        return instance;
    }

    public static AppConstants getConstants() {
        return instance.constants;
    }

    public static AppConstants getConfigApi() {
        return instance.constants;
    }

    public static PayApi payApi() {
        return instance.payApi;
    }

    public static PayApi getPayApi() {
        return instance.payApi;
    }

    public static ReadingApi giftApi() {
        return instance.readingApi;
    }

    public static ReadingApi payService() {
        return instance.readingApi;
    }

    public static ReadingApi getRewardApi() {
        return instance.readingApi;
    }

    public static PostJsonTask getTaskApi() {
        return instance.taskApi;
    }

    /**
     * Nothing is cached here: each of the three book getters asks APIContext on every call and
     * returns whatever object it holds then.
     */
    public static GetBookCityAPi bookApi() {
        return APIContext.getBookCityApi();
    }

    public static GetBookCityAPi getShelfApi() {
        return APIContext.getBookCityApi();
    }

    public static GetBookCityAPi getChapterApi() {
        return APIContext.getBookCityApi();
    }

    public static BookbrackApi getBookbrackApi() {
        return APIContext.getBookbrackApi();
    }

    public static CoinApi getCheckInApi() {
        return APIContext.getCoinApi();
    }

    public static PushApi feedbackService() {
        return APIContext.getPushApi();
    }

    public static PushApi getFileApi() {
        return APIContext.getPushApi();
    }

    public static UpdataUserAPI getService() {
        return APIContext.getUpdataUserApi();
    }

    /**
     * These getters all return this client, so callers reach the methods below whichever name they
     * use; the name does not limit which methods can be called.
     */
    public static ApiClient getBookApi() {
        return instance;
    }

    public static ApiClient getCategoryApi() {
        return instance;
    }

    public static ApiClient getUserApi() {
        return instance;
    }

    public static ApiClient getAccountApi() {
        return instance;
    }

    public static ApiClient getPaymentApi() {
        return instance;
    }

    public static ApiClient getPurchaseApi() {
        return instance;
    }

    public static ApiClient getReadApi() {
        return instance;
    }

    public static ApiClient getRecommendBooks() {
        return instance;
    }

    public static ApiClient commentService() {
        return instance;
    }

    public static ApiClient getApi() {
        return instance;
    }

    public static ApiClient getReportApi() {
        return instance;
    }

    public static ApiClient getEventApi() {
        return instance;
    }

    public static ApiClient getStatApi() {
        return instance;
    }

    public static ApiClient getViewTracker() {
        return instance;
    }

    // ---------------------------------------------------------------- passed on

    public void login(int type, String logStr, String uid, int sex, String userName, AppConstants.AuthCallback callback) {
        // Forwards every argument unchanged; the outcome reaches the AuthCallback, not an
        // ApiCallback.
        APIContext.getLoginApi().login(type, logStr, uid, sex, userName, callback);
    }

    public void getBookInfo(long bookId, String category, String from, String cmd, ApiCallback callback) {
        APIContext.getBookCityApi().fetchBookInfo(bookId, category, from, cmd, callback);
    }

    public void requestBooks(String path, int page, int sex, String tag, int id, ApiCallback callback) {
        APIContext.getBookCityApi().requestBooks(path, page, sex, tag, id, callback);
    }

    public void getBookList(String path, int page, int sex, String tag, int id, ApiCallback callback) {
        // Only forwards to requestBooks, so both names send the same request.
        requestBooks(path, page, sex, tag, id, callback);
    }

    public void requestCategory(int operator, String category, int status, int page, ApiCallback callback) {
        // The book-city class names this request requestClassify; the arguments keep their order.
        APIContext.getBookCityApi().requestClassify(operator, category, status, page, callback);
    }

    public void getChapters(long bookId, ApiCallback callback) {
        APIContext.getBookCityApi().getChapterList(bookId, callback);
    }

    /**
     * The text of a chapter, under "content". A locked chapter gives its first paragraph only,
     * unless isAutoUnlock is 1 and the coins suffice: then the server buys it. from is "read" for
     * the chapter on screen.
     */
    public void getChapterText(long bookId, int chapterId, String from, int isAutoUnlock, ApiCallback callback) {
        // The chapter goes out as "position", not "chapterId". For example, bookId 12, chapterId
        // 3, from "read" and isAutoUnlock 1 add from=read, isAutoUnlock=1, position=3 and
        // bookId=12 to the base body before post signs it.
        JSONObject json = JsonFactory.build();
        json.put("from", from);
        json.put("isAutoUnlock", isAutoUnlock);
        json.put("position", chapterId);
        json.put("bookId", bookId);
        post(ApiConstants.bookChapterTxt, json, callback);
    }

    /**
     * The user's shelf (operator 3), or a shelf change: 1 adds bookId, 2 removes it.
     */
    public void getBookList(String ltk, int operator, long bookId, ApiCallback callback) {
        // This overload is told apart from the paged getBookList by its parameter types (String,
        // int, long, callback), and it goes to the shelf class rather than the book-city one.
        APIContext.getBookbrackApi().updateBookbrack(ltk, operator, bookId, callback);
    }

    public void search(String name, int page, ApiCallback callback) {
        APIContext.getSearchBookApi().searchBook(name, page, callback);
    }

    public void getBalance(ApiCallback callback) {
        APIContext.getUserApi().getBalance(callback);
    }

    public void getAccountInfo(ApiCallback callback) {
        // getAccountInfo and requestBalance only forward to getBalance, so all three send the same
        // request.
        getBalance(callback);
    }

    public void requestBalance(ApiCallback callback) {
        getBalance(callback);
    }

    /**
     * Coins for a task (/saldo/addGoldCoins with this type).
     */
    public void addTask(String ltk, int type, ApiCallback callback) {
        // Goes to CoinApi.checkIn with ltk and type as given.
        APIContext.getCoinApi().checkIn(ltk, type, callback);
    }

    /**
     * Payment history (revenue 1) or coin records.
     */
    public void request(int revenue, String cmd, ApiCallback callback) {
        // Differs from request(String, ApiCallback) only by its leading int. This overload goes to
        // the shared PayApi; the other posts the level request itself.
        payApi.request(revenue, cmd, callback);
    }

    public void requestLevelAction(int type, int level, ApiCallback callback) {
        // Goes to the same ReadingApi that giftApi(), payService() and getRewardApi() return.
        readingApi.requestLevelAction(type, level, callback);
    }

    public void requestSkuList(Context context, ApiCallback callback) {
        readingApi.requestSkuList(context, callback);
    }

    /**
     * Returns at once with ReportAPI's answer; no callback is involved.
     */
    public String getCountry(Context context) {
        return APIContext.getReportApi().getCountry(context);
    }

    public void uploadImage(File file, ApiCallback callback) {
        APIContext.getPushApi().uploadFile(file, callback);
    }

    public void sendFeedback(String json, ApiCallback callback) {
        APIContext.getPushApi().submitFeedback(json, callback);
    }

    /**
     * Sent when a book is added to the shelf: the shelf click report.
     */
    public void sendReadRecord(long bookId) {
        APIContext.getReportApi().reportAddToShelf(bookId);
    }

    /**
     * A bought chapter: the buy click report, with the chapter id as its number.
     */
    public void onChapterBought(long bookId, long chapterId) {
        APIContext.getReportApi().reportBuy(bookId, chapterId);
    }

    public void reportChapterUnlock(long bookId, long chapterId) {
        // Only another name for onChapterBought.
        onChapterBought(bookId, chapterId);
    }

    /**
     * Seconds read in a book: the read click report and the read-time upload.
     */
    public void reportReadTime(long bookId, long readTime) {
        APIContext.getReportApi().reportRead(bookId, readTime);
    }

    public void replyComment(long bookId, long chapterId, long pid, String content, ApiCallback callback) {
        // Sends exactly the request addComment sends; for a reply, the caller passes the parent
        // comment's id as pid.
        addComment(bookId, chapterId, pid, content, callback);
    }

    // ---------------------------------------------------------------- sent here

    private void post(String path, JSONObject json, ApiCallback callback) {
        // The signature is worked out from the body before "chw" is in it, so callers put every
        // field first and call post as the last step.
        json.put("chw", SignUtils.sign(json));
        // The body goes up as a JSON string to the full URL that ApiConstants builds from the
        // path. execute returns at once, and the reply reaches the callback later.
        OkGo.<String>post(ApiConstants.buildUrl(path)).upJson(json.toJSONString()).execute(callback);
    }

    public void logout(ApiCallback callback) {
        // Sends only the base body from JsonFactory.build plus its signature; deleteAccount,
        // requestList and requestRecommendList do the same with their own paths.
        post(ApiConstants.userLogOut, JsonFactory.build(), callback);
    }

    public void deleteAccount(ApiCallback callback) {
        post(ApiConstants.userDelete, JsonFactory.build(), callback);
    }

    /**
     * type 1 changes the nickname, 2 the avatar; a null value is left out.
     */
    public void updateUserInfo(String nickname, String icon, int type, ApiCallback callback) {
        JSONObject json = JsonFactory.build();
        json.put("nickname", nickname);
        json.put("icon", icon);
        // type is always sent. A null nickname or icon is dropped when fastjson writes the body,
        // not by a check here.
        json.put("type", type);
        post(ApiConstants.userInfoModify, json, callback);
    }

    /**
     * The level state: the current and the next level under "data".
     */
    public void request(String cmd, ApiCallback callback) {
        JSONObject json = JsonFactory.build();
        // cmd is the only field added to the base body.
        json.put("cmd", cmd);
        post(ApiConstants.userPrivilege, json, callback);
    }

    public void requestList(ApiCallback callback) {
        post(ApiConstants.userPrivilegeLevelMap, JsonFactory.build(), callback);
    }

    public void requestRecommendList(ApiCallback callback) {
        post(ApiConstants.bookRecommendAll, JsonFactory.build(), callback);
    }

    /**
     * Books for the shelf screen that are not on the user's shelf; the ltk is in the body.
     */
    public void fetchRecommendBooks(String ltk, ApiCallback callback) {
        post(ApiConstants.bookBusiness, JsonFactory.build(), callback);
    }

    public void getShareRank(long bookId, int page, ApiCallback callback) {
        JSONObject json = JsonFactory.build();
        json.put("bookId", bookId);
        json.put("page", page);
        post(ApiConstants.bookShareRanking, json, callback);
    }

    public void getAuthorBooks(long authorId, String authorName, ApiCallback callback) {
        JSONObject json = JsonFactory.build();
        json.put("authorId", authorId);
        json.put("authorName", authorName);
        // Both the id and the name go in the body; nothing here checks that either is set.
        post(ApiConstants.authorLists, json, callback);
    }

    /**
     * The audio URL of a chapter, under "data".
     */
    public void fetchChapterContent(long bookId, int chapterId, ApiCallback callback) {
        JSONObject json = JsonFactory.build();
        json.put("bookId", bookId);
        // Unlike getChapterText, the chapter goes out here as "chapterId".
        json.put("chapterId", chapterId);
        post(ApiConstants.audioChapterPlayUrl, json, callback);
    }

    /**
     * Comments of a book (chapterId 0) or of one chapter, newest first. The server has no field
     * for the flag.
     */
    public void getComments(long bookId, long chapterId, int page, boolean refresh, ApiCallback callback) {
        JSONObject json = JsonFactory.build();
        json.put("bookId", bookId);
        json.put("chapterId", chapterId);
        json.put("page", page);
        // refresh is not put in the body, so a refresh and a normal load of the same page send
        // identical requests.
        post(ApiConstants.commentLists, json, callback);
    }

    /**
     * A new comment (pid 0) or a reply to comment pid.
     */
    public void addComment(long bookId, long chapterId, long pid, String content, ApiCallback callback) {
        JSONObject json = JsonFactory.build();
        json.put("bookId", bookId);
        json.put("chapterId", chapterId);
        json.put("pid", pid);
        json.put("content", content);
        // pid is always sent, 0 included.
        post(ApiConstants.comment, json, callback);
    }

    // ---------------------------------------------------------------- sent nowhere
    // Reports for which the project names no request (no path in HttpUrl or ApiConstants, no
    // click type in ReportAPI): nothing is sent.

    public void reportBook(long bookId) {
    }

    public void preloadBook(long bookId) {
    }

    public void reportBookExposure(long bookId) {
    }

    public void reportRead(long bookId) {
    }

    public void markViewed(long bookId) {
    }

    public void reportPush(long bookId, String cmd) {
    }

    public void reportDevice() {
    }

    public void reportChapterRead(long bookId, long chapterId) {
    }

    /**
     * These take no callback and return straight away, so no caller waits on them or can see a
     * failure.
     */
    public void reportAdShow(int type, long bookId, long chapterId) {
    }

    public void reportAdError(int type, int errorCode, int networkErrorCode, long bookId, long chapterId) {
    }

    public void reportAdRevenue(double revenue, String format, String placement, String networkName,
                                String networkPlacement, String adUnitId) {
    }

    public void reportAdRevenue(double revenue, String format, String placement, String networkName,
                                String networkPlacement, String adUnitId, long bookId, long chapterId) {
    }

    public void reportPayError(int code, String message) {
    }
}
