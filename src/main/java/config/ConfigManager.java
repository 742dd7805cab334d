/*
 * One process-wide instance does three jobs. It holds the last UpdateData and answers feature
 * flags from it, maps cover flag values to badge drawables, and keeps chapter lists by book id so
 * callers can hand them to each other.
 */
package config;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.book.ChapterData;
import com.valtemex.hotnovel.bean.updata.UpdateData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app config from /app/update and the chapter lists the listen screen shares with the audio
 * service, kept for the life of the process.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private UpdateData updateData;
    private final Map<Long, List<ChapterData>> chapters = new HashMap<>();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void saveUpdateData(UpdateData updateData) {
        this.updateData = updateData;
    }

    public boolean isSearchEnabled() {
        // Until saveUpdateData runs, this flag and the other two are all false.
        return updateData != null && updateData.getIsSearch() == 1;
    }

    public boolean isActivityEnabled() {
        // Unlike the other flags, any nonzero value turns this one on.
        return updateData != null && updateData.getIsBoxAct() != 0;
    }

    public boolean isCheckInEnabled() {
        return updateData != null && updateData.getIsCheckIn() == 1;
    }

    // The badge drawn on a book cover for its flag: 1 hot, 2 new, 3 completed; 0 draws none.
    public int getFlagIcon(int flag) {
        switch (flag) {
            case 1:
                return R.mipmap.flag_hot;
            case 2:
                return R.mipmap.flag_new;
            case 3:
                return R.mipmap.flag_end;
            default:
                // Any other value, such as 4, also gives 0.
                return 0;
        }
    }

    /**
     * Gives the same result as getFlagIcon under another name; getFlagIconRes is a third name for
     * it.
     */
    public int getFlagImage(int flag) {
        return getFlagIcon(flag);
    }

    public int getFlagIconRes(int flag) {
        return getFlagIcon(flag);
    }

    public List<ChapterData> getChapters(long bookId) {
        return chapters.get(bookId);
    }

    public void saveChapters(long bookId, List<ChapterData> list) {
        // A second save for the same book replaces the list. getChapters gives null for a book
        // that was never saved or has been removed.
        chapters.put(bookId, list);
    }

    public void removeChapters(long bookId) {
        chapters.remove(bookId);
    }
}
