/*
 * Feeds the reader from locally cached chapter files, extending PageController. After each chapter
 * parse, the inherited status decides what to fetch. Status 1 fetches the chapters around the
 * current one; status 2 fetches the two chapters after it, or the range from two chapters back,
 * depending on direction. Fetching means passing chapters that have no .nb cache file to
 * chapterCallback.requestChapters, and chapter text is then read from those files through
 * getChapterReader. refreshChapterList must first find the book's chapter list, because the range
 * helpers index chapterList.
 */
package app.reader;

import com.valtemex.hotnovel.bean.book.BookShelf;
import com.valtemex.hotnovel.bean.book.ChapterInfo;
import com.valtemex.hotnovel.view.read.page.PageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import app.storage.StoragePaths;

/**
 * 离线章节数据加载
 */

public class OfflineChapterLoader extends PageController {

    public OfflineChapterLoader(PageView pageView, BookShelf bookShelf) {
        super(pageView, bookShelf);
    }

    @Override
    public void closeBook() {
        super.closeBook();
    }

    @Override
    public boolean parseCurrentChapter() {
        boolean result = super.parseCurrentChapter();
        if (status == 1) {
            loadSurroundingChapters();
        }
        return result;
    }

    @Override
    public boolean parseNextChapter() {
        boolean result = super.parseNextChapter();
        if (status == 2) {
            loadNextChapters();
        } else if (status == 1) {
            loadSurroundingChapters();
        }
        return result;
    }

    @Override
    public boolean parsePrevChapter() {
        boolean result = super.parsePrevChapter();
        if (status == 2) {
            loadPreviousChapters();
        } else if (status == 1) {
            loadSurroundingChapters();
        }
        return result;
    }

    /**
     * 获取章节信息
     */
    @Override
    public void refreshChapterList() {
        // Without a chapter list from the shelf entry, nothing is marked ready and no chapter is
        // opened.
        if (bookShelf.getBookChapters() == null) {
            return;
        }
        //设置当当前章节列表
        chapterList = bookShelf.getBookChapters();
        chapterListReady = true;

        if (chapterCallback != null) {
            chapterCallback.onChapterListLoaded(chapterList);
        }

        // A chapter is opened only when none is open yet, so a repeated refresh only reports the
        // list again.
        if (!isChapterOpen()) {
            openChapter();
        }
    }

    /**
     * 加载周围的章节
     */
    private void loadSurroundingChapters() {
        if (null != chapterCallback) {
            //设置参数
            int nextChapter = currentChapterIndex;
            int preChapter = currentChapterIndex;

            // Example with 10 chapters: at index 9 the next index 10 is clamped to 9, giving the
            // range 8..9; at index 0 the previous index stays 0, giving 0..1.
            if (currentChapterIndex < chapterList.size()) {
                nextChapter = currentChapterIndex + 1;

                if (nextChapter >= chapterList.size()) {
                    nextChapter = chapterList.size() - 1;
                }
            }

            if (currentChapterIndex != 0) {
                preChapter = currentChapterIndex - 1;
                if (preChapter < 0) {
                    preChapter = 0;
                }
            }

            //加载章节
            loadChapterRange(preChapter, nextChapter);
        }
    }

    /**
     * 加载接下来的两个章节
     */
    private void loadNextChapters() {
        if (null != chapterCallback) {
            //设置参数
            int nextChapter = currentChapterIndex + 1;
            int thirdChapter = nextChapter + 1;

            // Example with 10 chapters: at index 8 the range is 9..10, and loadChapterRange trims
            // the end to 9; at index 9 there is no next chapter, so nothing is requested.
            if (nextChapter >= chapterList.size()) {
                return;
            }

            if (thirdChapter > chapterList.size()) {
                thirdChapter = chapterList.size() - 1;
            }

            //加载章节
            loadChapterRange(nextChapter, thirdChapter);
        }
    }

    /**
     * 加载前面的章节
     */
    private void loadPreviousChapters() {
        if (null != chapterCallback) {
            //设置参数
            int currentChapter = currentChapterIndex;
            // The range includes the current chapter; at index 1 the start is clamped, giving
            // 0..1.
            int prePreChapter = currentChapterIndex - 2;

            //判断数值
            if (prePreChapter < 0) {
                prePreChapter = 0;
            }

            //加载章节
            loadChapterRange(prePreChapter, currentChapter);
        }
    }

    /**
     * Both ends are inclusive and clamped to the list; with an empty list the end becomes -1 and
     * the loop never runs.
     */
    private void loadChapterRange(int start, int end) {
        //是否为有效章节
        if (start < 0) {
            start = 0;
        }
        if (end >= chapterList.size()) {
            end = chapterList.size() - 1;
        }

        List<ChapterInfo> chapterInfoList = new ArrayList<>();
        for (int i = start; i <= end; ++i) {
            ChapterInfo chapterInfo = chapterList.get(i);
            // Only chapters whose cache file is missing are collected, and the callback is skipped
            // when every chapter in the range is present.
            if (!hasChapterData(chapterInfo)) {
                chapterInfoList.add(chapterInfo);
            }
        }
        if (!chapterInfoList.isEmpty()) {
            chapterCallback.requestChapters(chapterInfoList);
        }
    }


    /**
     * 是否有文件
     */
    @Override
    public boolean hasChapterData(ChapterInfo chapterInfo) {
        // Prefixing an empty string turns both ids into text for the path that CacheFileLocator
        // builds.
        return CacheFileLocator.hasChapterFile("" + bookShelf.getContent_id(), "" + chapterInfo.getChapter_id());
    }

    @Override
    public BufferedReader getChapterReader(ChapterInfo chapterInfo) throws Exception {
        File file = new File(StoragePaths.bookCachePath + bookShelf.getContent_id()
                + File.separator + chapterInfo.getChapter_id() + ".nb");
        // A missing file yields null rather than an exception; when a reader is returned, the
        // caller must close it.
        if (!file.exists()) {
            return null;
        }
        FileReader fr = new FileReader(file);
        return new BufferedReader(fr);
    }
}
