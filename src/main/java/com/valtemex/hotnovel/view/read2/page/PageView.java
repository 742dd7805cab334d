/*
 * Hosts a reading page: drawing, page-turn animation steps and most touch input are passed to a
 * PageManager, which onSizeChanged creates once the view knows its size. bindBook should come
 * before that first size pass, since the loader is built from the bookShelf and tapListener held
 * at that moment, and it is only created while pageLoader is null. Touches are filtered first:
 * motion within the system touch slop is held back, a still tap in the central area calls
 * tapListener.onCenterClick instead of the loader, and moves are refused while the pay view flag
 * is set.
 */
package com.valtemex.hotnovel.view.read2.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.valtemex.hotnovel.bean.book.BookShelf;
import com.valtemex.hotnovel.view.read.page.PageMode;

import app.chaptercache.ChapterCacheLoader;
import app.chaptercache.PageManager;

import task.AsyncRunner;

import setting.ReadSettings;

public class PageView extends View {

    /**
     * Read from ReadSettings by initConfig when the view is constructed; nothing here updates it
     * afterwards.
     */
    public PageMode pageMode;
    public PageManager.PageListener tapListener;

    public PageManager pageLoader;
    public BookShelf bookShelf;
    public long contentId;
    public int viewWidth;
    public int viewHeight;
    public float downX, downY;
    /**
     * Becomes true once a gesture passes the touch slop and stays true until the next ACTION_DOWN,
     * so a finger that drifts back inside the slop keeps driving the page.
     */
    public boolean touchMoved;
    /**
     * Central tap rectangle, built on the first still tap from viewWidth and viewHeight and then
     * reused.
     */
    public RectF clickArea;
    public boolean showPayView;

    public PageView(Context context) {
        super(context);
        initConfig();
    }

    public PageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initConfig();
    }

    public PageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConfig();
    }

    public final void initConfig() {
        pageMode = ReadSettings.getInstance().getPageMode();
    }

    /**
     * Without a loader nothing is queued; otherwise onSettled runs through AsyncRunner.
     */
    public void postPageRefresh() {
        if (pageLoader != null) {
            AsyncRunner.execute(this::onSettled);
        }
    }

    private void onSettled() {
        pageLoader.saveReadRecord();
    }

    public void onPause() {
        if (pageLoader != null) {
            pageLoader.recycle2();
        }
    }

    /**
     * Only stores the values; the loader receives bookShelf and tapListener when onSizeChanged
     * builds it, while center taps read tapListener directly.
     */
    public void bindBook(BookShelf bookShelf, PageManager.PageListener tapListener) {
        this.contentId = bookShelf.getContent_id();
        this.bookShelf = bookShelf;
        this.tapListener = tapListener;
    }

    public boolean isPageReady() {
        return getPageLoader() != null && !getPageLoader().getPageAnim().isRunning();
    }

    @Override
    public void computeScroll() {
        if (pageLoader != null) {
            // This runs on every scroll computation pass and advances a running page turn.
            pageLoader.getPageAnim().computeScroll();
        }
        super.computeScroll();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageLoader != null) {
            pageLoader.onDraw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // Later size changes only update viewWidth and viewHeight; the loader keeps the rectangle
        // it was built with.
        if (pageLoader == null) {
            RectF rect = new RectF(0, 0, w, h);
            pageLoader = new ChapterCacheLoader(bookShelf, this, rect, tapListener);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageLoader != null) {
            float x = event.getX(), y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.downX = x;
                    this.downY = y;
                    // Resetting here starts slop tracking fresh for each gesture, and the down is
                    // always forwarded so the loader sees where the gesture began.
                    touchMoved = false;
                    pageLoader.onTouchEvent(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Returning false leaves the move unconsumed while the pay view is shown, and
                    // the loader is not fed, so the page does not follow the finger.
                    if (showPayView){
                        return false;
                    }
                    // For example, with a slop of 24 px and a down at (100, 500), a move to (110,
                    // 520) differs by 10 and 20, so touchMoved stays false and nothing is
                    // forwarded; a move to (130, 500) differs by 30 and starts forwarding.
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (!touchMoved) {
                        touchMoved = Math.abs(downX - x) > slop || Math.abs(downY - y) > slop;
                    }
                    if (touchMoved) {
                        pageLoader.onTouchEvent(event);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!touchMoved) {
                        if (clickArea == null) {
                            // Integer division: a 1080 x 1920 view gives (270, 640, 810, 1280),
                            // the middle half of the width and the middle third of the height.
                            clickArea = new RectF(
                                    viewWidth / 4,
                                    viewHeight / 3,
                                    viewWidth * 3 / 4,
                                    viewHeight * 2 / 3);
                        }
                        if (clickArea.contains(x, y)) {
                            // 中间区域  菜单
                            if (tapListener != null) {
                                tapListener.onCenterClick();
                            }
                            // Returning before the loader sees the up means a center tap never
                            // reaches the loader, even when no listener is set.
                            return true;
                        }
                    }
                    pageLoader.onTouchEvent(event);
                    break;
            }
        }
        // Actions with no case, such as ACTION_CANCEL, are not forwarded, and the event counts as
        // consumed even before the loader exists.
        return true;
    }

    public PageManager getPageLoader() {
        return pageLoader;
    }

    public void setIsShowPayView(boolean showPayView) {
        this.showPayView = showPayView;
    }
}
