/*
 * Separates the reader screen from how chapters are fetched. An implementation reports through
 * LoadListener, and callers pass the adapter position so each text lands on the page that asked
 * for it.
 */
package loader;

import com.valtemex.hotnovel.bean.book.ChapterData;

import java.util.List;

/**
 * Loads one book for the reader: its chapter list, then the text of each chapter as it is shown.
 */
public interface ChapterLoader {

    /**
     * Loads the text of the chapter at this adapter position (from memory when it was loaded
     * before) and hands it to LoadListener.onContentLoaded.
     */
    void loadChapter(int position, int chapterId);

    /**
     * Loads the chapter again from the server, e.g. after it was unlocked.
     */
    void reloadChapter(int position, int chapterId);

    /**
     * Drops the kept text of a chapter, so its next load asks the server.
     */
    void prepareChapter(int chapterId);

    /**
     * In ChapterLoaderImpl, onLoadStart comes only before a server fetch, and onContentLoaded may
     * carry a failure message in place of the text.
     */
    interface LoadListener {
        void onLoadStart();

        void onContentLoaded(int adapterPosition, String content);

        void onChaptersLoaded(List<ChapterData> chapters);
    }
}
