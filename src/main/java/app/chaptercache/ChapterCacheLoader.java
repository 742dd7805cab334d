/*
 * Loads chapter text for a reader page manager, serving it from an encoded per-book cache file
 * when one exists and otherwise posting a signed request and caching the reply in the background.
 * The constructor records the book id and requests the chapter list, whose result goes to
 * setChapters. loadChapter tries loadCachedChapter first, and on a miss the network success path
 * feeds onChapterContent and then saveChapterAsync. onPageChanged deletes that chapter's cache
 * file before loading it, so the load goes to the server.
 */
package app.chaptercache;

import android.graphics.RectF;

import com.valtemex.hotnovel.bean.book.BookShelf;
import com.valtemex.hotnovel.bean.book.ChapterData;
import com.valtemex.hotnovel.utils.JsonFactory;
import com.valtemex.hotnovel.utils.SignUtils;
import com.valtemex.hotnovel.view.read2.page.PageView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import utils.FileUtils;
import app.util.PrefUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.List;

import task.AsyncRunner;
import codec.ContentCodec;
import app.net.ChapterCallback;
import api.ApiConstants;
import api.ApiClient;
import cache.CacheFileLocator;

public class ChapterCacheLoader extends PageManager {

    public String cacheSuffix = ".nb";
    public long bookId;
    /**
     * Kept so the chapter-list failure callback can call onPrepare on the same listener.
     */
    public PageManager.PageListener listener2;

    public ChapterCacheLoader(BookShelf book, PageView bookPageWidget, RectF m, PageManager.PageListener listener) {
        super(book, bookPageWidget, m, listener);
        bookId = book.getContent_id();
        listener2 = listener;
        //请求章节列表
        loadChapterList();
    }

    /**
     * Overwrites the file for this book and chapter with the ContentCodec-encoded text, and
     * ignores write failures; loadCachedChapter treats an empty file as a miss.
     */
    private void saveChapter(long chapter, String s) {
        File f = CacheFileLocator.locate(bookId + "", chapter + "");
        try (Writer writer = new BufferedWriter(new FileWriter(f))) {
            writer.write(ContentCodec.encode(s));
            writer.flush();
        } catch (Exception e) {
        }
    }

    @Override
    public void loadChapter(int index) {
        int chapter = chapters.get(index).getChapterId();
        // A cache hit skips the request entirely.
        if (loadCachedChapter(index, chapter)) return;
        JSONObject json = JsonFactory.create();
        // "read" marks the chapter at the current reading position, and any other index is sent as
        // "cache".
        if (index == getChapterPos()) json.put("from", "read");
        else json.put("from", "cache");
        boolean isAutoUnlock = PrefUtils.getBoolean("turn_auto", false);
        json.put("isAutoUnlock", isAutoUnlock ? 1 : 0);
        json.put("position", chapter);
        json.put("bookId", bookId);
        // sign sees the object before chw is put, so chw is not part of its own input.
        json.put("chw", SignUtils.sign(json));

        OkGo.<String>post(ApiConstants.getUrl(ApiConstants.CHAPTER)).upJson(json.toJSONString()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject c = JSON.parseObject(response.body());
                    Integer code = c.getInteger("code");
                    String content = c.getString("content");
                    // If the reply has no code, unboxing the null Integer throws, and the catch
                    // routes it to onError like any reply other than 200 or 202.
                    if (code == 200 || code == 202) {
                        onChapterContent(content, index, true);
                        saveChapterAsync(content, chapter);
                    } else {
                        onError(response);
                    }
                } catch (Exception e) {
                    onError(response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Only the chapter currently shown moves to load state 3, and a failed load of
                // another index changes no state here.
                if (index == chapterIndex) setLoadState(3);
            }
        });
    }

    public final void deleteCache(long chapterId) {
        File f = CacheFileLocator.locate(bookId + "", chapterId + "");
        if (f.exists()) f.delete();
    }

    public final boolean loadCachedChapter(int index, int chapter) {
        File file = CacheFileLocator.locate(bookId + "", chapter + "");
        // Zero-length files count as misses, so an empty write is never shown as chapter content.
        if (file.exists() && file.length() > 0) {
            onChapterContent(ContentCodec.decode(FileUtils.readFile(file)), index, true);
            return true;
        }
        return false;
    }

    @Override
    public void onPageChanged(int i) {
        // Ignores page changes that arrive before the chapter list is set.
        if(chapters==null || chapters.isEmpty()) return;
        deleteCache(chapters.get(i).getChapterId());
        loadChapter(i);
    }

    public final void loadChapterList() {
        ApiClient.getInstance().fetchChapters(bookId, new ChapterCallback<ChapterData>(ChapterData.class, "data") {

            @Override
            public void onSuccess(List<ChapterData> result) {
                setChapters(result);

            }

            @Override
            public void fail(String message) {
                listener2.onPrepare();
            }
        });

    }

    public final void saveChapterAsync(String s, long chapter){
        AsyncRunner.run(() -> saveChapter(chapter, s));
    }

}
