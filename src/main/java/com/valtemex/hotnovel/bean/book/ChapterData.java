/*
 * Plain holder for a chapter that mixes server fields with reader state. Everything is mutable and
 * unchecked, so any code holding the object can change what other code sees.
 */
package com.valtemex.hotnovel.bean.book;

import android.view.View;

/**
 * One chapter of a book's chapter list. content, loadFinish, rollEnd and adView are set by the
 * reader while the chapter is shown, not by the server.
 */
public class ChapterData {

    /**
     * An int, 0 until set.
     */
    private int chapterId;
    private String chapterName;
    /**
     * Callers read 2 as a chapter that still has to be paid for and set 3 once it is unlocked.
     */
    private int isFree;
    /**
     * Any int is kept; nothing stops a negative value.
     */
    private int coins;
    /**
     * Null until the reader fills it.
     */
    private String content;
    /**
     * Both flags start false.
     */
    private boolean loadFinish;
    private boolean rollEnd;
    private View adView;

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getIsFree() {
        return isFree;
    }

    /**
     * Accepts any int; nothing limits it to 2 or 3.
     */
    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isLoadFinish() {
        return loadFinish;
    }

    public void setLoadFinish(boolean loadFinish) {
        this.loadFinish = loadFinish;
    }

    public boolean isRollEnd() {
        return rollEnd;
    }

    public void setRollEnd(boolean rollEnd) {
        this.rollEnd = rollEnd;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }
}
