// Stand-in for the app's API server: the endpoints. Each path of HttpUrl and ApiConstants maps to
// one handler that reads the request fields the app sends and answers
// {"code":200,"msg":"ok", ...data keys...} or {"code":<other>,"msg":"..."}.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Endpoints {

    static final int PAGE_SIZE = 10;

    /** a failure reply; thrown by handlers, turned into {"code":code,"msg":msg} */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Handler {
        JSONObject handle(JSONObject req, Multipart multipart);
    }

    static class Order {
        String orderNo;
        long pid;
        String sku;
        double price;
        int goldCount;
        String status;
        long createTime;
    }

    static class Comment {
        long id;
        long bookId;
        long chapterId;
        User user;
        String body;
        String createTime;
        final List<Comment> sub = new ArrayList<>();
    }

    private final StubData data;
    private final String baseUrl;
    private final Map<String, Handler> routes = new HashMap<>();

    private final Map<String, User> usersByLtk = new HashMap<>();
    private final Map<String, User> usersByLogin = new HashMap<>();
    private long nextPid = 1001;

    private final Map<String, Order> orders = new LinkedHashMap<>();
    private long nextOrder = 1;
    private final List<Comment> comments = new ArrayList<>();
    private long nextComment = 1;
    /** bookId -> (user pid -> coins given) */
    private final Map<Long, Map<Long, Integer>> gifts = new HashMap<>();
    private final Map<Long, User> usersByPid = new HashMap<>();
    private int uploads;

    Endpoints(StubData data, String baseUrl) {
        this.data = data;
        this.baseUrl = baseUrl;

        // user and session
        routes.put("/user/logIn", this::logIn);
        routes.put("/user/logOut", this::logOut);
        routes.put("/user/Delete", this::deleteUser);
        routes.put("/user/info", this::userInfo);
        routes.put("/user/info/modify", this::modifyUser);
        routes.put("/user/info/bookshelf", this::bookshelf);
        routes.put("/user/info/getReadTime", this::getReadTime);
        routes.put("/user/Privilege", this::privilege);
        routes.put("/user/Privilege/levelMap", this::levelMap);
        routes.put("/user/Privilege/addGold", this::levelReward);
        // coins
        routes.put("/saldo/getSaldo", this::getSaldo);
        routes.put("/saldo/addGoldCoins", this::addGoldCoins);
        // books
        routes.put("/book/info", this::bookInfo);
        routes.put("/book/recommendAll", this::recommendAll);
        routes.put("/book/recommend", this::recommend);
        routes.put("/book/like", this::bookLike);
        routes.put("/book/business", this::bookBusiness);
        routes.put("/book/shareRanking", this::shareRanking);
        routes.put("/book/ShareAct", this::shareAct);
        routes.put("/book/chapter/lists", this::chapterLists);
        routes.put("/book/chapter/txt", this::chapterText);
        routes.put("/book/chapter/buy", this::chapterBuy);
        routes.put("/audio/Chapter/playUrl", this::audioUrl);
        routes.put("/search/x", this::search);
        routes.put("/search/x/hot", this::searchHot);
        routes.put("/category/info", this::categoryInfo);
        routes.put("/author/lists", this::authorBooks);
        // goods and orders
        routes.put("/goods/lists", this::goodsLists);
        routes.put("/goods/disRechargeLists", this::firstTimeSkus);
        routes.put("/goods/history", this::goodsHistory);
        routes.put("/order/create", this::orderCreate);
        routes.put("/pay", this::pay);
        routes.put("/order/verify", this::orderVerify);
        routes.put("/order/cancel", this::orderCancel);
        // gifts, comments, tasks
        routes.put("/gift/info", this::giftInfo);
        routes.put("/gift", this::sendGift);
        routes.put("/gift/ranking", this::giftRanking);
        routes.put("/comment/lists", this::commentLists);
        routes.put("/comment", this::addComment);
        routes.put("/operation/getTask", this::tasks);
        // config and reports
        routes.put("/app/update", this::appUpdate);
        routes.put("/push/getCover", this::pushCover);
        routes.put("/report/user/sex", this::reportSex);
        routes.put("/report/info/readTime", this::reportReadTime);
        routes.put("/report/info/bindToken", this::bindToken);
        routes.put("/report/data/click", this::reportClick);
        routes.put("/report/data/upload", this::upload);
        routes.put("/report/feedback", this::reportFeedback);
    }

    synchronized JSONObject handle(String path, JSONObject req, Multipart multipart) {
        Handler handler = routes.get(path);
        if (handler == null) {
            return fail(404, "No such endpoint: " + path);
        }
        try {
            return handler.handle(req, multipart);
        } catch (ApiError e) {
            return fail(e.code, e.getMessage());
        }
    }

    static JSONObject ok() {
        JSONObject reply = new JSONObject(true);
        reply.put("code", 200);
        reply.put("msg", "ok");
        return reply;
    }

    static JSONObject fail(int code, String msg) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    // ---------------------------------------------------------------- users

    /**
     * The user named by the body's ltk, or null when no ltk is sent. An ltk the server did not
     * issue (or has dropped) answers 403, which makes the app log in again.
     */
    private User optionalUser(JSONObject req) {
        String ltk = req.getString("ltk");
        if (ltk == null || ltk.isEmpty()) {
            return null;
        }
        User user = usersByLtk.get(ltk);
        if (user == null) {
            throw new ApiError(403, "Login expired, please log in again");
        }
        return user;
    }

    private User requireUser(JSONObject req) {
        User user = optionalUser(req);
        if (user == null) {
            throw new ApiError(403, "Please log in");
        }
        return user;
    }

    private JSONObject logIn(JSONObject req, Multipart multipart) {
        int type = req.getIntValue("type");
        String logStr = req.getString("logStr");
        String uid = req.getString("uid");
        // The login string is opaque here: it only names the account.
        String key = null;
        if (logStr != null && !logStr.isEmpty()) {
            key = type + ":" + logStr;
        } else if (uid != null && !uid.isEmpty()) {
            key = type + ":uid:" + uid;
        }
        User user = key == null ? null : usersByLogin.get(key);
        if (user == null) {
            user = new User(nextPid++);
            user.loginType = type;
            user.loginKey = key;
            user.sex = req.getIntValue("sex");
            user.balance = data.root.getIntValue("newUserBalance");
            user.userName = (type == 5 ? "Visitor_" : "Reader_") + user.pid;
            usersByPid.put(user.pid, user);
            if (key != null) {
                usersByLogin.put(key, user);
            }
        }
        // A returning account keeps its ltk, so a token held elsewhere in the app stays valid.
        if (user.ltk == null) {
            user.ltk = UUID.randomUUID().toString().replace("-", "");
            usersByLtk.put(user.ltk, user);
        }
        JSONObject reply = ok();
        putUser(reply, user);
        return reply;
    }

    private void putUser(JSONObject reply, User user) {
        reply.put("ltk", user.ltk);
        reply.put("user_name", user.userName);
        reply.put("icon", user.icon);
        reply.put("sex", user.sex);
        reply.put("bir", "");
        reply.put("balance", user.balance);
        reply.put("pid", user.pid);
        reply.put("loginType", user.loginType);
        reply.put("checkInTime", user.checkInDate == null ? "" : user.checkInDate);
    }

    private JSONObject logOut(JSONObject req, Multipart multipart) {
        User user = requireUser(req);
        usersByLtk.remove(user.ltk);
        user.ltk = null;
        return ok();
    }

    private JSONObject deleteUser(JSONObject req, Multipart multipart) {
        User user = requireUser(req);
        usersByLtk.remove(user.ltk);
        usersByPid.remove(user.pid);
        if (user.loginKey != null) {
            usersByLogin.remove(user.loginKey);
        }
        user.ltk = null;
        return ok();
    }

    private JSONObject userInfo(JSONObject req, Multipart multipart) {
        User user = requireUser(req);
        JSONObject reply = ok();
        putUser(reply, user);
        JSONObject info = new JSONObject(true);
        putUser(info, user);
        reply.put("data", info);
        JSONArray history = new JSONArray();
        List<User.ReadRecord> records = new ArrayList<>(user.history.values());
        records.sort((a, b) -> Long.compare(b.lastTime, a.lastTime));
        for (User.ReadRecord record : records) {
            JSONObject item = new JSONObject(true);
            item.put("bookId", record.bookId);
            item.put("readTime", record.readTime);
            item.put("lastTime", record.lastTime);
            history.add(item);
        }
        reply.put("readHistory", history);
        return reply;
    }

    /** nickname and icon, each only when sent */
    private JSONObject modifyUser(JSONObject req, Multipart multipart) {
        User user = requireUser(req);
        String nickname = req.getString("nickname");
        if (nickname != null) {
            if (nickname.trim().isEmpty()) {
                throw new ApiError(400, "Nickname is empty");
            }
            user.userName = nickname;
        }
        String icon = req.getString("icon");
        if (icon != null) {
            user.icon = icon;
        }
        JSONObject reply = ok();
        putUser(reply, user);
        return reply;
    }

    /** operator 1 adds bookId, 2 removes it, 3 lists; every answer carries the shelf */
    private JSONObject bookshelf(JSONObject req, Multipart multipart) {
        User user = requireUser(req);
        int operator = req.getIntValue("operator");
        if (operator == 1) {
            StubData.Book book = book(req.getLongValue("bookId"));
            user.shelf.add(book.id);
        } else if (operator == 2) {
            user.shelf.remove(req.getLongValue("bookId"));
        } else if (operator != 3) {
            throw new ApiError(400, "Unknown operator " + operator);
        }
        List<Long> ids = new ArrayList<>(user.shelf);
        Collections.reverse(ids);
        JSONArray list = new JSONArray();
        for (Long id : ids) {
            list.add(bookView(data.books.get(id)));
        }
        JSONObject reply = ok();
        reply.put("userBookList", list);
        return reply;
    }

    private JSONObject getReadTime(JSONObject req, Multipart multipart) {
        User user = requireUser(req);
        JSONObject reply = ok();
        reply.put("readTime", readSecondsToday(user));
        return reply;
    }

    private long readSecondsToday(User user) {
        return today().equals(user.readDate) ? user.readSeconds : 0;
    }

    // ---------------------------------------------------------------- levels

    private JSONArray levels() {
        return data.root.getJSONArray("levels");
    }

    /** the highest level whose experience the user has reached */
    private int levelIndex(User user) {
        JSONArray levels = levels();
        int index = 0;
        for (int i = 0; i < levels.size(); i++) {
            if (user.spent >= levels.getJSONObject(i).getIntValue("experience")) {
                index = i;
            }
        }
        return index;
    }

    /** data.c: the current level with the user's experience; data.n: the next level */
    private JSONObject privilege(JSONObject req, Multipart multipart) {
        User user = requireUser(req);
        JSONArray levels = levels();
        int index = levelIndex(user);
        JSONObject current = levels.getJSONObject(index).clone();
        current.put("experience", user.spent);
        JSONObject next = index + 1 < levels.size() ? levels.getJSONObject(index + 1) : current;
        JSONObject body = new JSONObject(true);
        body.put("c", current);
        body.put("n", next);
        JSONObject reply = ok();
        reply.put("data", body);
        return reply;
    }

    private JSONObject levelMap(JSONObject req, Multipart multipart) {
        JSONObject reply = ok();
        reply.put("data", levels());
        return reply;
    }

    /** the reward of a reached level, once */
    private JSONObject levelReward(JSONObject req, Multipart multipart) {
        User user = requireUser(req);
        int level = req.getIntValue("level");
        JSONObject entry = null;
        for (int i = 0; i < levels().size(); i++) {
            if (levels().getJSONObject(i).getIntValue("level") == level) {
                entry = levels().getJSONObject(i);
            }
        }
        if (entry == null) {
            throw new ApiError(404, "No level " + level);
        }
        if (levels().getJSONObject(levelIndex(user)).getIntValue("level") < level) {
            throw new ApiError(400, "Level " + level + " is not reached yet");
        }
        int rewards = entry.getIntValue("rewards");
        if (rewards <= 0) {
            throw new ApiError(400, "Level " + level + " has no reward");
        }
        if (!user.claimedLevels.add(level)) {
            throw new ApiError(409, "The reward of level " + level + " is already received");
        }
        earn(user, rewards, "Level " + level + " reward");
        JSONObject reply = ok();
        reply.put("msg", "+" + rewards + " coins");
        reply.put("data", rewards);
        reply.put("balance", user.balance);
        return reply;
    }

    // ---------------------------------------------------------------- coins

    private void earn(User user, int coins, String remarks) {
        user.balance += coins;
        addRecord(user, remarks, "+" + coins);
    }

    private void spend(User user, int coins, String remarks) {
        if (user.balance < coins) {
            throw new ApiError(5002, "Not enough coins");
        }
        user.balance -= coins;
        user.spent += coins;
        addRecord(user, remarks, "-" + coins);
    }

    private void addRecord(User user, String remarks, String value) {
        User.CoinRecord record = new User.CoinRecord();
        record.remarks = remarks;
        record.value = value;
        record.time = System.currentTimeMillis() / 1000;
        user.records.add(0, record);
    }

    private JSONObject getSaldo(JSONObject req, Multipart multipart) {
        User user = requireUser(req);
        JSONObject reply = ok();
        reply.put("saldo", user.balance);
        reply.put("balance", user.balance);
        reply.put("ttl", Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atStartOfDay()).getSeconds());
        reply.put("adTimes", adCountToday(user));
        reply.put("adATimes", data.root.getIntValue("adUnlockDailyLimit"));
        reply.put("adSwitch", 1);
        reply.put("pshTimes", 0);
        return reply;
    }

    private int adCountToday(User user) {
        return today().equals(user.adDate) ? user.adCount : 0;
    }

    private JSONObject task(int type) {
        JSONArray tasks = data.root.getJSONArray("tasks");
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.getJSONObject(i).getIntValue("type") == type) {
                return tasks.getJSONObject(i);
            }
        }
        throw new ApiError(404, "No task " + type);
    }

    /**
     * type 2 daily check-in, 4 treasure box (the type 1 task), 12 rating (the type 31 task), 11
     * chapter unlocked by an ad (bookId, chapterId; method is the ad kind). "data" is the coins
     * added.
     */
    private JSONObject addGoldCoins(JSONObject req, Multipart multipart) {
        User user = requireUser(req);
        int type = req.getIntValue("type");
        String today = today();
        int coins;
        if (type == 2) {
            if (today.equals(user.checkInDate)) {
                throw new ApiError(409, "Already checked in today");
            }
            user.checkInDate = today;
            coins = data.root.getIntValue("checkInCoins");
            earn(user, coins, "Daily check-in");
        } else if (type == 4) {
            JSONObject box = task(1);
            if (!today.equals(user.boxDate)) {
                user.boxDate = today;
                user.boxCount = 0;
            }
            if (user.boxCount >= box.getIntValue("ctimes")) {
                throw new ApiError(409, "No treasure boxes left today");
            }
            user.boxCount++;
            coins = box.getIntValue("coin");
            earn(user, coins, "Treasure box");
        } else if (type == 12) {
            if (user.rated) {
                throw new ApiError(409, "The rating reward is already received");
            }
            user.rated = true;
            coins = task(31).getIntValue("coin");
            earn(user, coins, "Rating reward");
        } else if (type == 11) {
            StubData.Chapter chapter = chapter(req.getLongValue("bookId"), req.getIntValue("chapterId"));
            if (chapterState(user, chapter) != 2) {
                throw new ApiError(409, "Chapter is already unlocked");
            }
            if (!today.equals(user.adDate)) {
                user.adDate = today;
                user.adCount = 0;
            }
            if (user.adCount >= data.root.getIntValue("adUnlockDailyLimit")) {
                throw new ApiError(429, "No ad unlocks left today");
            }
            user.adCount++;
            user.unlocked.add(chapter.id);
            coins = 0;
        } else {
            throw new ApiError(400, "Unknown type " + type);
        }
        JSONObject reply = ok();
        reply.put("data", coins);
        reply.put("balance", user.balance);
        if (type == 2) {
            reply.put("checkInTime", user.checkInDate);
        }
        return reply;
    }

    // ---------------------------------------------------------------- books

    private StubData.Book book(long id) {
        StubData.Book book = data.books.get(id);
        if (book == null) {
            throw new ApiError(404, "No book " + id);
        }
        return book;
    }

    /** a chapter by id, in the given book or, with no bookId, in any book */
    private StubData.Chapter chapter(long bookId, int chapterId) {
        for (StubData.Book book : data.books.values()) {
            if (bookId != 0 && book.id != bookId) {
                continue;
            }
            for (StubData.Chapter chapter : book.chapters) {
                if (chapter.id == chapterId) {
                    return chapter;
                }
            }
        }
        throw new ApiError(404, "No chapter " + chapterId);
    }

    /** 1 free, 2 locked (paid, not bought), 3 bought or unlocked */
    private int chapterState(User user, StubData.Chapter chapter) {
        if (chapter.coins <= 0) {
            return 1;
        }
        return user != null && user.unlocked.contains(chapter.id) ? 3 : 2;
    }

    /** the book's data-file fields plus what the server counts */
    private JSONObject bookView(StubData.Book book) {
        JSONObject view = book.info.clone();
        view.put("title", book.name());
        view.put("readCount", book.readCount);
        view.put("chapterCount", book.chapters.size());
        view.put("bookNum", book.words);
        return view;
    }

    private JSONArray bookViews(List<StubData.Book> books) {
        JSONArray array = new JSONArray();
        for (StubData.Book book : books) {
            array.add(bookView(book));
        }
        return array;
    }

    private static int page(JSONObject req) {
        return Math.max(1, req.getIntValue("page"));
    }

    /** page n (from 1) of the list, PAGE_SIZE items, and has_more */
    private <T> List<T> pageOf(List<T> all, int page, JSONObject reply) {
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        reply.put("has_more", to < all.size());
        return all.subList(from, to);
    }

    private List<StubData.Book> allBooks() {
        return new ArrayList<>(data.books.values());
    }

    private List<StubData.Book> booksOf(JSONArray ids) {
        List<StubData.Book> books = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            StubData.Book book = data.books.get(ids.getLong(i));
            if (book != null) {
                books.add(book);
            }
        }
        return books;
    }

    private static boolean hasLabel(StubData.Book book, String label) {
        for (String l : book.labels()) {
            if (l.equalsIgnoreCase(label)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject bookInfo(JSONObject req, Multipart multipart) {
        StubData.Book book = book(req.getLongValue("bookId"));
        JSONObject reply = ok();
        reply.put("bookInfo", bookView(book));
        return reply;
    }

    private JSONObject section(long id) {
        JSONArray sections = data.root.getJSONArray("sections");
        for (int i = 0; i < sections.size(); i++) {
            if (sections.getJSONObject(i).getLongValue("id") == id) {
                return sections.getJSONObject(i);
            }
        }
        throw new ApiError(404, "No section " + id);
    }

    /** the store feed: every section with its books (first page) in "data" */
    private JSONObject recommendAll(JSONObject req, Multipart multipart) {
        JSONArray sections = data.root.getJSONArray("sections");
        JSONArray list = new JSONArray();
        for (int i = 0; i < sections.size(); i++) {
            JSONObject section = sections.getJSONObject(i);
            int type = section.getIntValue("type");
            JSONObject item = new JSONObject(true);
            item.put("id", section.getLongValue("id"));
            item.put("type", type);
            item.put("title", section.getString("title"));
            item.put("subtitle", section.containsKey("subtitle") ? section.getString("subtitle") : "");
            item.put("link", section.containsKey("link") ? section.getString("link") : "");
            item.put("jlink", section.containsKey("jlink") ? section.getString("jlink") : "");
            if (section.containsKey("cover")) {
                item.put("cover", section.getString("cover"));
            }
            List<StubData.Book> books = booksOf(section.getJSONArray("bookIds"));
            if (type == 7) {
                JSONArray tags = new JSONArray();
                for (String tag : section.getJSONArray("tags").toJavaList(String.class)) {
                    JSONObject t = new JSONObject(true);
                    t.put("tag", tag);
                    t.put("icon", "");
                    t.put("jlink", "/book/recommend");
                    tags.add(t);
                }
                item.put("data", tags);
            } else if (type == 9) {
                if (!books.isEmpty()) {
                    item.put("data", bookView(books.get(0)));
                }
            } else if (type != 1) {
                JSONArray views = bookViews(pageOf(books, 1, new JSONObject()));
                if (type == 6) {
                    for (int j = 0; j < views.size(); j++) {
                        views.getJSONObject(j).put("index", j + 1);
                    }
                }
                item.put("data", views);
            }
            list.add(item);
        }
        JSONObject reply = ok();
        reply.put("data", list);
        return reply;
    }

    /**
     * The books behind a feed link: section id, or a tag, or else every book; paged. Also the
     * request of GetBookCityAPi.requestBooks (language, sex, page, tag, id).
     */
    private JSONObject recommend(JSONObject req, Multipart multipart) {
        long id = req.getLongValue("id");
        String tag = req.getString("tag");
        List<StubData.Book> books;
        if (id > 0) {
            books = booksOf(section(id).getJSONArray("bookIds"));
        } else if (tag != null && !tag.isEmpty()) {
            books = new ArrayList<>();
            for (StubData.Book book : data.books.values()) {
                if (hasLabel(book, tag)) {
                    books.add(book);
                }
            }
        } else {
            books = allBooks();
        }
        JSONObject reply = ok();
        reply.put("data", bookViews(pageOf(books, page(req), reply)));
        return reply;
    }

    /** other books, those sharing the most tags with bookId first; every book without bookId */
    private JSONObject bookLike(JSONObject req, Multipart multipart) {
        long bookId = req.getLongValue("bookId");
        List<StubData.Book> books = allBooks();
        if (bookId != 0) {
            StubData.Book base = book(bookId);
            List<String> labels = base.labels();
            books.remove(base);
            Map<Long, Integer> shared = new HashMap<>();
            for (StubData.Book book : books) {
                int n = 0;
                for (String label : book.labels()) {
                    if (labels.contains(label)) {
                        n++;
                    }
                }
                shared.put(book.id, n);
            }
            books.sort((a, b) -> shared.get(b.id) - shared.get(a.id));
        }
        JSONObject reply = ok();
        reply.put("data", bookViews(pageOf(books, page(req), reply)));
        return reply;
    }

    /** the shelf strip: books not yet on the user's shelf */
    private JSONObject bookBusiness(JSONObject req, Multipart multipart) {
        User user = optionalUser(req);
        List<StubData.Book> books = new ArrayList<>();
        for (StubData.Book book : data.books.values()) {
            if (user == null || !user.shelf.contains(book.id)) {
                books.add(book);
            }
        }
        JSONObject reply = ok();
        reply.put("data", bookViews(books));
        return reply;
    }

    /** readers who shared bookId, most shares first, and the ids of the books one can share */
    private JSONObject shareRanking(JSONObject req, Multipart multipart) {
        long bookId = req.getLongValue("bookId");
        List<User> sharers = new ArrayList<>();
        for (User user : usersByPid.values()) {
            if (user.shares.containsKey(bookId)) {
                sharers.add(user);
            }
        }
        sharers.sort((a, b) -> b.shares.get(bookId) - a.shares.get(bookId));
        JSONObject reply = ok();
        JSONObject body = new JSONObject(true);
        JSONArray list = new JSONArray();
        for (User user : pageOf(sharers, page(req), body)) {
            JSONObject item = new JSONObject(true);
            item.put("icon", user.icon);
            item.put("nickname", user.userName);
            item.put("friend_num", user.shares.get(bookId));
            list.add(item);
        }
        body.put("data", list);
        body.put("shareIds", new ArrayList<>(data.books.keySet()));
        reply.put("data", body);
        return reply;
    }

    /** counts one share of bookId by the user */
    private JSONObject shareAct(JSONObject req, Multipart multipart) {
        User user = requireUser(req);
        StubData.Book book = book(req.getLongValue("bookId"));
        int count = user.shares.getOrDefault(book.id, 0) + 1;
        user.shares.put(book.id, count);
        JSONObject reply = ok();
        reply.put("friend_num", count);
        return reply;
    }

    private JSONObject chapterView(User user, StubData.Chapter chapter) {
        JSONObject view = new JSONObject(true);
        view.put("chapterId", chapter.id);
        view.put("chapterName", chapter.name);
        view.put("coins", chapter.coins);
        view.put("isFree", chapterState(user, chapter));
        return view;
    }

    private JSONObject chapterLists(JSONObject req, Multipart multipart) {
        User user = optionalUser(req);
        StubData.Book book = book(req.getLongValue("bookId"));
        JSONArray list = new JSONArray();
        for (StubData.Chapter chapter : book.chapters) {
            list.add(chapterView(user, chapter));
        }
        JSONObject reply = ok();
        reply.put("data", list);
        return reply;
    }

    /**
     * The text of a chapter (its id is sent as position). A locked
     * chapter is bought here when isAutoUnlock is 1 and the coins suffice; otherwise only its
     * first paragraph comes back, with isFree 2.
     */
    private JSONObject chapterText(JSONObject req, Multipart multipart) {
        User user = optionalUser(req);
        StubData.Chapter chapter = chapter(req.getLongValue("bookId"), req.getIntValue("position"));
        int state = chapterState(user, chapter);
        if (state == 2 && user != null && req.getIntValue("isAutoUnlock") == 1 && user.balance >= chapter.coins) {
            buy(user, chapter);
            state = 3;
        }
        JSONObject reply = ok();
        reply.put("bookId", chapter.book.id);
        reply.put("chapterId", chapter.id);
        reply.put("chapterName", chapter.name);
        reply.put("isFree", state);
        reply.put("coins", chapter.coins);
        reply.put("content", state == 2 ? chapter.preview() : chapter.text);
        if (user != null) {
            reply.put("balance", user.balance);
        }
        return reply;
    }

    private void buy(User user, StubData.Chapter chapter) {
        spend(user, chapter.coins, "Unlock: " + chapter.book.name() + " - " + chapter.name);
        user.unlocked.add(chapter.id);
    }

    /** spends the chapter's price once; 5002 when the coins do not suffice, 409 when not locked */
    private JSONObject chapterBuy(JSONObject req, Multipart multipart) {
        User user = requireUser(req);
        StubData.Chapter chapter = chapter(req.getLongValue("bookId"), req.getIntValue("chapterId"));
        if (chapterState(user, chapter) != 2) {
            throw new ApiError(409, "Chapter is already unlocked");
        }
        buy(user, chapter);
        JSONObject reply = ok();
        reply.put("chapterId", chapter.id);
        reply.put("coins", chapter.coins);
        reply.put("balance", user.balance);
        return reply;
    }

    /** "data" is the audio URL of a readable chapter of a book with has_mp3 1 */
    private JSONObject audioUrl(JSONObject req, Multipart multipart) {
        User user = optionalUser(req);
        StubData.Chapter chapter = chapter(req.getLongValue("bookId"), req.getIntValue("chapterId"));
        if (chapter.book.info.getIntValue("has_mp3") != 1) {
            throw new ApiError(404, "This book has no audio");
        }
        if (chapterState(user, chapter) == 2) {
            throw new ApiError(402, "Chapter is locked");
        }
        JSONObject reply = ok();
        reply.put("data", baseUrl + "/audio/" + chapter.book.id + "/" + chapter.id + ".wav");
        return reply;
    }

    /** name matched against book name and author, ignoring case; results in "list" */
    private JSONObject search(JSONObject req, Multipart multipart) {
        String name = req.getString("name");
        List<StubData.Book> books = new ArrayList<>();
        if (name != null && !name.trim().isEmpty()) {
            String key = name.trim().toLowerCase();
            for (StubData.Book book : data.books.values()) {
                if (book.name().toLowerCase().contains(key) || book.author().toLowerCase().contains(key)) {
                    books.add(book);
                }
            }
        }
        JSONObject reply = ok();
        reply.put("list", bookViews(pageOf(books, page(req), reply)));
        return reply;
    }

    private JSONObject searchHot(JSONObject req, Multipart multipart) {
        JSONObject reply = ok();
        reply.put("data", data.root.getJSONArray("hotWords"));
        return reply;
    }

    /**
     * operator 1: "categoryList"; operator 2: "bookList" of the category (every book when none),
     * bookStatus as the app sends it: 0 ongoing / 1 completed (absent: all), paged.
     */
    private JSONObject categoryInfo(JSONObject req, Multipart multipart) {
        int operator = req.getIntValue("operator");
        JSONObject reply = ok();
        if (operator == 1) {
            reply.put("categoryList", data.root.getJSONArray("categories"));
        } else if (operator == 2) {
            String category = req.getString("category");
            Integer status = req.getInteger("bookStatus");
            List<StubData.Book> books = new ArrayList<>();
            for (StubData.Book book : data.books.values()) {
                boolean inCategory = category == null || category.isEmpty()
                        || book.info.getJSONArray("categoryNameList").contains(category);
                if (inCategory && (status == null || book.info.getIntValue("bookStatus") == status + 1)) {
                    books.add(book);
                }
            }
            reply.put("bookList", bookViews(pageOf(books, page(req), reply)));
        } else {
            throw new ApiError(400, "Unknown operator " + operator);
        }
        return reply;
    }

    /** books by authorId, or by authorName */
    private JSONObject authorBooks(JSONObject req, Multipart multipart) {
        long authorId = req.getLongValue("authorId");
        String author = req.getString("authorName");
        List<StubData.Book> books = new ArrayList<>();
        for (StubData.Book book : data.books.values()) {
            if ((authorId != 0 && book.info.getLongValue("authorId") == authorId)
                    || (authorId == 0 && author != null && author.equalsIgnoreCase(book.author()))) {
                books.add(book);
            }
        }
        JSONObject reply = ok();
        reply.put("data", bookViews(pageOf(books, page(req), reply)));
        return reply;
    }

    // ---------------------------------------------------------------- goods and orders

    private JSONObject goodsLists(JSONObject req, Multipart multipart) {
        JSONObject reply = ok();
        reply.put("skuObjectArray", data.root.getJSONArray("goods"));
        return reply;
    }

    private JSONObject firstTimeSkus(JSONObject req, Multipart multipart) {
        JSONArray skus = data.root.getJSONObject("firstTimeSkus").getJSONArray(req.getString("onceOrTwice"));
        JSONObject reply = ok();
        reply.put("skuObjectArray", skus == null ? new JSONArray() : skus);
        return reply;
    }

    /** {price, goldCount} of a SKU id from goods (any pay channel) or the first-time offers */
    private JSONObject sku(String id) {
        JSONArray goods = data.root.getJSONArray("goods");
        for (int i = 0; i < goods.size(); i++) {
            JSONObject item = goods.getJSONObject(i);
            JSONArray channels = item.getJSONArray("sku");
            for (int j = 0; j < channels.size(); j++) {
                if (channels.getJSONObject(j).getString("sku_id").equals(id)) {
                    JSONObject found = new JSONObject();
                    found.put("price", item.getDoubleValue("price"));
                    found.put("goldCount", channels.getJSONObject(j).getIntValue("goldCount"));
                    return found;
                }
            }
        }
        JSONObject firstTime = data.root.getJSONObject("firstTimeSkus");
        for (String mode : firstTime.keySet()) {
            JSONArray list = firstTime.getJSONArray(mode);
            for (int i = 0; i < list.size(); i++) {
                if (list.getJSONObject(i).getString("sku").equals(id)) {
                    return list.getJSONObject(i);
                }
            }
        }
        throw new ApiError(404, "No sku " + id);
    }

    private Order newOrder(User user, JSONObject req) {
        String skuId = req.getString("sku");
        JSONObject sku = sku(skuId);
        Order order = new Order();
        order.orderNo = "SO" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", nextOrder++);
        order.pid = user.pid;
        order.sku = skuId;
        order.price = sku.getDoubleValue("price");
        order.goldCount = sku.getIntValue("goldCount");
        order.status = "Created";
        order.createTime = System.currentTimeMillis() / 1000;
        orders.put(order.orderNo, order);
        return order;
    }

    private JSONObject orderCreate(JSONObject req, Multipart multipart) {
        User user = requireUser(req);
        Order order = newOrder(user, req);
        JSONObject reply = ok();
        reply.put("orderNo", order.orderNo);
        return reply;
    }

    /** the web-pay order: "data" is the URL of its pay page (not served here) */
    private JSONObject pay(JSONObject req, Multipart multipart) {
        User user = requireUser(req);
        Order order = newOrder(user, req);
        JSONObject reply = ok();
        reply.put("orderNo", order.orderNo);
        reply.put("data", baseUrl + "/pay/page?orderNo=" + order.orderNo);
        return reply;
    }

    private Order userOrder(User user, String orderNo) {
        Order order = orderNo == null ? null : orders.get(orderNo);
        if (order == null || order.pid != user.pid) {
            throw new ApiError(404, "No order " + orderNo);
        }
        return order;
    }

    /**
     * Marks the order paid and adds its coins, once. The purchase token and signature are taken as
     * sent: there is no store here to check them against.
     */
    private JSONObject orderVerify(JSONObject req, Multipart multipart) {
        User user = requireUser(req);
        Order order = userOrder(user, req.getString("orderNo"));
        if ("cancel".equals(order.status)) {
            throw new ApiError(410, "Order " + order.orderNo + " was cancelled");
        }
        if (!"success".equals(order.status)) {
            order.status = "success";
            earn(user, order.goldCount, "Recharge " + order.goldCount + " coins");
        }
        JSONObject reply = ok();
        reply.put("orderNo", order.orderNo);
        reply.put("balance", user.balance);
        return reply;
    }

    /**
     * Cancels orderNo; without orderNo (StoreActivity's cancel sends payType, skuType and sku only)
     * the user's latest created order of that sku. "cancelled" counts the orders changed.
     */
    private JSONObject orderCancel(JSONObject req, Multipart multipart) {
        User user = requireUser(req);
        String orderNo = req.getString("orderNo");
        Order order = null;
        if (orderNo != null && !orderNo.isEmpty()) {
            order = userOrder(user, orderNo);
            if ("success".equals(order.status)) {
                throw new ApiError(400, "Order " + orderNo + " is already paid");
            }
        } else {
            for (Order o : orders.values()) {
                if (o.pid == user.pid && "Created".equals(o.status) && o.sku.equals(req.getString("sku"))) {
                    order = o;
                }
            }
        }
        int cancelled = 0;
        if (order != null && !"cancel".equals(order.status)) {
            order.status = "cancel";
            cancelled = 1;
        }
        JSONObject reply = ok();
        reply.put("cancelled", cancelled);
        return reply;
    }

    /** revenue 1: the user's orders; any other revenue: the user's coin records; newest first */
    private JSONObject goodsHistory(JSONObject req, Multipart multipart) {
        User user = requireUser(req);
        JSONArray all = new JSONArray();
        if (req.getIntValue("revenue") == 1) {
            List<Order> list = new ArrayList<>();
            for (Order order : orders.values()) {
                if (order.pid == user.pid) {
                    list.add(0, order);
                }
            }
            for (Order order : list) {
                JSONObject item = new JSONObject(true);
                item.put("orderNo", order.orderNo);
                item.put("remarks", "Recharge " + order.goldCount + " coins");
                item.put("value", String.format("$%.2f", order.price));
                item.put("statusMsg", order.status);
                item.put("create_time", order.createTime);
                all.add(item);
            }
        } else {
            for (User.CoinRecord record : user.records) {
                JSONObject item = new JSONObject(true);
                item.put("remarks", record.remarks);
                item.put("value", record.value);
                item.put("statusMsg", "");
                item.put("create_time", record.time);
                all.add(item);
            }
        }
        JSONObject reply = ok();
        reply.put("data", new JSONArray(pageOf(all, page(req), reply)));
        return reply;
    }

    // ---------------------------------------------------------------- gifts

    private JSONObject giftInfo(JSONObject req, Multipart multipart) {
        JSONObject reply = ok();
        reply.put("data", data.root.getJSONArray("gifts"));
        return reply;
    }

    /** gives the gift "type" to bookId: spends its coins (5002 when short) */
    private JSONObject sendGift(JSONObject req, Multipart multipart) {
        User user = requireUser(req);
        StubData.Book book = book(req.getLongValue("bookId"));
        int type = req.getIntValue("type");
        JSONObject gift = null;
        JSONArray list = data.root.getJSONArray("gifts");
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getIntValue("type") == type) {
                gift = list.getJSONObject(i);
            }
        }
        if (gift == null) {
            throw new ApiError(404, "No gift " + type);
        }
        int coins = gift.getIntValue("coin");
        spend(user, coins, "Gift " + gift.getString("name") + ": " + book.name());
        Map<Long, Integer> givers = gifts.computeIfAbsent(book.id, k -> new HashMap<>());
        givers.put(user.pid, givers.getOrDefault(user.pid, 0) + coins);
        JSONObject reply = ok();
        reply.put("balance", user.balance);
        return reply;
    }

    /** data.data: givers of bookId, most coins first: {icon, nickname, coins} */
    private JSONObject giftRanking(JSONObject req, Multipart multipart) {
        long bookId = req.getLongValue("bookId");
        Map<Long, Integer> givers = gifts.getOrDefault(bookId, Collections.emptyMap());
        List<Map.Entry<Long, Integer>> entries = new ArrayList<>(givers.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        JSONObject body = new JSONObject(true);
        JSONArray list = new JSONArray();
        for (Map.Entry<Long, Integer> entry : pageOf(entries, page(req), body)) {
            User user = usersByPid.get(entry.getKey());
            JSONObject item = new JSONObject(true);
            item.put("icon", user == null ? "" : user.icon);
            item.put("nickname", user == null ? "" : user.userName);
            item.put("coins", entry.getValue());
            list.add(item);
        }
        body.put("data", list);
        JSONObject reply = ok();
        reply.put("data", body);
        return reply;
    }

    // ---------------------------------------------------------------- comments

    private JSONObject commentView(Comment comment) {
        JSONObject view = new JSONObject(true);
        view.put("id", comment.id);
        view.put("bookId", comment.bookId);
        view.put("chapterId", comment.chapterId);
        view.put("body", comment.body);
        view.put("create_time", comment.createTime);
        JSONObject user = new JSONObject(true);
        user.put("nickname", comment.user.userName);
        user.put("icon", comment.user.icon);
        view.put("user", user);
        JSONArray sub = new JSONArray();
        for (Comment reply : comment.sub) {
            sub.add(commentView(reply));
        }
        view.put("sub", sub);
        return view;
    }

    /** data.data: the book's comments (of chapterId when above 0), newest first, paged */
    private JSONObject commentLists(JSONObject req, Multipart multipart) {
        long bookId = req.getLongValue("bookId");
        long chapterId = req.getLongValue("chapterId");
        List<Comment> list = new ArrayList<>();
        for (Comment comment : comments) {
            if (comment.bookId == bookId && (chapterId <= 0 || comment.chapterId == chapterId)) {
                list.add(0, comment);
            }
        }
        JSONObject body = new JSONObject(true);
        JSONArray array = new JSONArray();
        for (Comment comment : pageOf(list, page(req), body)) {
            array.add(commentView(comment));
        }
        body.put("data", array);
        JSONObject reply = ok();
        reply.put("data", body);
        return reply;
    }

    /** a comment on bookId/chapterId, or with pid above 0 a reply to comment pid */
    private JSONObject addComment(JSONObject req, Multipart multipart) {
        User user = requireUser(req);
        StubData.Book book = book(req.getLongValue("bookId"));
        String content = req.getString("content");
        if (content == null || content.isEmpty()) {
            throw new ApiError(400, "Comment is empty");
        }
        Comment comment = new Comment();
        comment.id = nextComment++;
        comment.bookId = book.id;
        comment.chapterId = req.getLongValue("chapterId");
        comment.user = user;
        comment.body = content;
        comment.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        long pid = req.getLongValue("pid");
        if (pid > 0) {
            Comment parent = null;
            for (Comment c : comments) {
                if (c.id == pid) {
                    parent = c;
                }
            }
            if (parent == null) {
                throw new ApiError(404, "No comment " + pid);
            }
            parent.sub.add(comment);
        } else {
            comments.add(comment);
        }
        JSONObject reply = ok();
        reply.put("data", commentView(comment));
        return reply;
    }

    // ---------------------------------------------------------------- tasks

    /** the tasks of the data file with the user's progress: box times, claimed flags */
    private JSONObject tasks(JSONObject req, Multipart multipart) {
        User user = requireUser(req);
        JSONArray tasks = data.root.getJSONArray("tasks");
        JSONArray list = new JSONArray();
        for (int i = 0; i < tasks.size(); i++) {
            JSONObject task = tasks.getJSONObject(i).clone();
            int type = task.getIntValue("type");
            boolean claimed = false;
            if (type == 1) {
                int times = today().equals(user.boxDate) ? user.boxCount : 0;
                task.put("times", times);
                claimed = times >= task.getIntValue("ctimes");
            } else if (type == 31) {
                claimed = user.rated;
            }
            task.put("isClaimed", claimed);
            list.add(task);
        }
        JSONObject reply = ok();
        reply.put("data", list);
        return reply;
    }

    // ---------------------------------------------------------------- config and reports

    /** "data": the app config; readTime is the user's reading seconds today */
    private JSONObject appUpdate(JSONObject req, Multipart multipart) {
        User user = optionalUser(req);
        JSONObject config = data.root.getJSONObject("appConfig").clone();
        for (String key : new String[]{"json", "share_json", "start_json"}) {
            Object value = config.get(key);
            if (value != null && !(value instanceof String)) {
                config.put(key, JSON.toJSONString(value));
            }
        }
        config.put("readTime", user == null ? 0 : readSecondsToday(user));
        JSONObject reply = ok();
        reply.put("data", config);
        return reply;
    }

    private JSONObject pushCover(JSONObject req, Multipart multipart) {
        JSONObject reply = ok();
        reply.put("data", data.root.getJSONObject("openAd"));
        return reply;
    }

    /** ChoiseGenderActivity sends no sex: the user is only checked */
    private JSONObject reportSex(JSONObject req, Multipart multipart) {
        requireUser(req);
        return ok();
    }

    private void addHistory(User user, long bookId, long seconds) {
        if (!data.books.containsKey(bookId)) {
            return;
        }
        User.ReadRecord record = user.history.get(bookId);
        if (record == null) {
            record = new User.ReadRecord();
            record.bookId = bookId;
            user.history.put(bookId, record);
        }
        record.readTime += seconds;
        record.lastTime = System.currentTimeMillis() / 1000;
    }

    /** readTime seconds on bookId: added to today's reading time and the reading history */
    private JSONObject reportReadTime(JSONObject req, Multipart multipart) {
        User user = requireUser(req);
        long seconds = Math.max(0, req.getLongValue("readTime"));
        String today = today();
        if (!today.equals(user.readDate)) {
            user.readDate = today;
            user.readSeconds = 0;
        }
        user.readSeconds += seconds;
        addHistory(user, req.getLongValue("bookId"), seconds);
        JSONObject reply = ok();
        reply.put("readTime", user.readSeconds);
        return reply;
    }

    private JSONObject bindToken(JSONObject req, Multipart multipart) {
        optionalUser(req);
        String token = req.getString("token");
        if (token == null || token.isEmpty()) {
            throw new ApiError(400, "Token is empty");
        }
        return ok();
    }

    /**
     * An event: type (1 add to shelf, 2 read, 3 open, 4 remove, 5 download, 6 buy), book, num,
     * time. Opening a book counts a read; reading and opening enter the reading history.
     */
    private JSONObject reportClick(JSONObject req, Multipart multipart) {
        User user = optionalUser(req);
        int type = req.getIntValue("type");
        long bookId = req.getLongValue("book");
        StubData.Book book = data.books.get(bookId);
        if (book != null && type == 3) {
            book.readCount++;
        }
        if (user != null && (type == 2 || type == 3)) {
            addHistory(user, bookId, 0);
        }
        return ok();
    }

    /** the multipart part "file"; "path" is where the server keeps it */
    private JSONObject upload(JSONObject req, Multipart multipart) {
        Multipart.Part part = multipart == null ? null : multipart.get("file");
        if (part == null || part.data.length == 0) {
            throw new ApiError(400, "No file");
        }
        String name = part.filename == null || part.filename.isEmpty() ? "file" : part.filename;
        String path = baseUrl + "/uploads/" + (++uploads) + "/" + name;
        JSONObject reply = ok();
        reply.put("path", path);
        return reply;
    }

    /** feedback and book reports: content, contact, path, type */
    private JSONObject reportFeedback(JSONObject req, Multipart multipart) {
        optionalUser(req);
        String content = req.getString("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError(400, "Feedback is empty");
        }
        return ok();
    }

    private static String today() {
        return LocalDate.now().toString();
    }
}
