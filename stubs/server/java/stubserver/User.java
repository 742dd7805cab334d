// Stand-in for the app's API server: one account and everything the server keeps for it in
// memory (shelf, coins, bought chapters, daily counters, reading history, coin records).
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class User {

    /** a coin movement, listed by /goods/history for any revenue other than 1 */
    static class CoinRecord {
        String remarks;
        String value;
        long time;
    }

    /** one book in the reading history */
    static class ReadRecord {
        long bookId;
        long readTime;
        long lastTime;
    }

    final long pid;
    String ltk;
    String loginKey;
    int loginType;
    String userName;
    String icon = "";
    int sex;
    int balance;

    /** coins spent on chapters and gifts, the level experience */
    int spent;
    final Set<Integer> claimedLevels = new HashSet<>();

    final LinkedHashSet<Long> shelf = new LinkedHashSet<>();
    /** chapters bought with coins or unlocked by an ad */
    final Set<Integer> unlocked = new HashSet<>();

    String checkInDate;
    boolean rated;
    String boxDate;
    int boxCount;
    String adDate;
    int adCount;
    String readDate;
    long readSeconds;

    final Map<Long, ReadRecord> history = new LinkedHashMap<>();
    final Map<Long, Integer> shares = new HashMap<>();
    final List<CoinRecord> records = new ArrayList<>();

    User(long pid) {
        this.pid = pid;
    }
}
