/*
 * Abstract base for the reader's page-turn animations. It holds the PageManager that supplies page
 * bitmaps, the PageCallback that answers navigation questions, the latest touch point and a few
 * flags. Each subclass supplies touch handling, layout, drawing and scroll stepping, and reads and
 * writes these public fields directly.
 */
package com.valtemex.hotnovel.view.read2.anim;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import app.chaptercache.PageManager;

/**
 * 动画基类
 */

public abstract class BasePageAnim {
    public float downX;
    public float downY;
    public float lastX;
    public float lastY;
    public boolean reachedEnd = false;
    public PageManager pageLoader;
    public PageCallback callback;
    public boolean isChangingChapter = false;
    public boolean isStopped = false;  // 是否停止滑动

    public BasePageAnim(PageManager pageLoader, PageCallback callback) {
        this.pageLoader = pageLoader;
        this.callback = callback;
    }

    /**
     * Overwrites both the down point and the last point, so a subclass that calls this on every
     * move leaves downX/downY holding the latest point, not where the press began.
     */
    public void setTouchPoint(float x, float y) {
        this.lastX = x;
        this.lastY = y;
        this.downX = x;
        this.downY = y;
    }

    public abstract void reset();

    public abstract void recycle();

    public abstract void draw(Canvas canvas);

    public abstract void refresh();

    public abstract void onTouchEvent(MotionEvent event);

    public PageCallback getCallback() {
        return this.callback;
    }

    public PageManager getPageLoader() {
        return this.pageLoader;
    }

    public boolean getReachedEnd() {
        return this.reachedEnd;
    }

    /**
     * The subclasses call this with true once no next page and no next chapter are left.
     */
    public void setReachedEnd(boolean isStartChapter) {
        this.reachedEnd = isStartChapter;
    }

    public abstract void computeScroll();

    public enum ChapterAction {
        NEXT, LAST
    }

    public interface PageCallback {
        boolean hasNextChapter();

        boolean hasPrevChapter();

        boolean hasPage(int position);

        boolean canGoNext();

        boolean canGoPrev();

        boolean isAtEnd();

        void switchChapter(ChapterAction direction);

        int getPageIndex();

        void setPageIndex(int index);

        int getChapterIndex();

        Rect getPageRect();
    }
}
