/*
 * The constructor starts the list request. On a miss in the contents map, loadChapter signals
 * onLoadStart, fetches the text with the stored auto-unlock choice, and keeps the content field of
 * the reply. reloadChapter and prepareChapter both drop a kept text, and reloadChapter also
 * fetches it again.
 */
package loader;

import com.alibaba.fastjson.JSON;
import com.valtemex.hotnovel.bean.book.ChapterData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClient;
import app.net.ApiCallback;
import app.net.ChapterCallback;
import app.util.PrefUtils;

/**
 * Loads a book's chapter list as soon as it is made, then each chapter's text from the server.
 * The texts loaded are kept in memory for the life of the loader.
 */
public class ChapterLoaderImpl implements ChapterLoader {
    public final long bookId;
    public final LoadListener listener;
    /**
     * Keyed by chapter id, not by position, so a chapter shown at another position still hits.
     */
    public final Map<Integer, String> contents = new HashMap<>();

    public ChapterLoaderImpl(long bookId, LoadListener listener) {
        this.bookId = bookId;
        this.listener = listener;
        // The request starts before the constructor returns, so the listener must be ready for
        // onChaptersLoaded from then on.
        loadChapterList();
    }

    public final void loadChapterList() {
        ApiClient.getInstance().getChapters(bookId, new ChapterCallback<ChapterData>(ChapterData.class, "data") {
            @Override
            public void onSuccessList(List<ChapterData> chapters) {
                listener.onChaptersLoaded(chapters);
            }

            @Override
            public void fail(String message) {
                // A failed list fetch still ends the loading, with no chapters.
                listener.onChaptersLoaded(new ArrayList<>());
            }
        });
    }

    @Override
    public void loadChapter(int position, int chapterId) {
        // A kept text is handed over at once, without onLoadStart.
        String kept = contents.get(chapterId);
        if (kept != null) {
            listener.onContentLoaded(position, kept);
            return;
        }
        listener.onLoadStart();
        // With auto-unlock on, the server buys a locked chapter when the coins suffice.
        int isAutoUnlock = PrefUtils.getBoolean("turn_auto", false) ? 1 : 0;
        ApiClient.getInstance().getChapterText(bookId, chapterId, "read", isAutoUnlock, new ApiCallback() {
            @Override
            public void success(String data) {
                // The reply is a JSON object whose content field is the page text. If that field
                // is missing, null is kept, and the next load fetches again because a null get
                // counts as a miss.
                String content = JSON.parseObject(data).getString("content");
                contents.put(chapterId, content);
                listener.onContentLoaded(position, content);
            }

            @Override
            public void fail(String message) {
                // A failed text fetch ends the loading and shows the failure as the page; it is
                // not kept, so the next load asks the server again.
                listener.onContentLoaded(position, message);
            }
        });
    }

    @Override
    public void reloadChapter(int position, int chapterId) {
        // Removing first makes loadChapter miss, so the server is asked and onLoadStart fires.
        contents.remove(chapterId);
        loadChapter(position, chapterId);
    }

    @Override
    public void prepareChapter(int chapterId) {
        contents.remove(chapterId);
    }
}
