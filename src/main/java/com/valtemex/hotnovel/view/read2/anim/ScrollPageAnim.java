/*
 * Vertical reading in which page bitmaps are stacked top to bottom and moved by a single vertical
 * offset. Drags add to offsetY, and release starts a Scroller fling that computeScroll feeds back
 * into offsetY frame by frame. Every change goes through layoutPages, which rebuilds the visible
 * stack and shifts the PageManager's current page when a page has left the top or a gap opens
 * above it. Near a chapter's last page, layoutPages also snaps the stack with a 200 ms animation.
 * isAnimating blocks touch input and isChangingChapter blocks fling steps while a chapter-changing
 * snap runs.
 */
package com.valtemex.hotnovel.view.read2.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import app.chaptercache.PageManager;
import app.util.DensityUtils;
import page.TextPage;

import com.valtemex.hotnovel.view.read2.page.PageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ScrollPageAnim extends BasePageAnim {

    public PageView pageView;
    public float startOffsetY = 0;
    /**
     * Y position of the top of the current page inside the clipped page area; it becomes negative
     * once the page is scrolled upward.
     */
    public float offsetY = 0;
    /**
     * Caches the Loading placeholder so it is built once but can still be reclaimed under memory
     * pressure.
     */
    public SoftReference<PageItem> loadingPageRef;

    public VelocityTracker velocityTracker;
    public Scroller scroller;

    public List<PageItem> pageItems = new ArrayList<>();
    public final RectF pageRect;
    public final float pageWidth;
    public final float pageHeight;
    public final float topY;

    public Paint paint;
    public boolean isAnimating;
    public int startPage;

    public ScrollPageAnim(PageManager loader, PageView pageView, PageCallback callback) {
        super(loader, callback);
        this.pageView = pageView;
        pageRect = new RectF(getPageLoader().getViewRect());
        Rect rect = callback.getPageRect();
        pageRect.top = rect.top;
        pageRect.bottom = rect.bottom;
        topY = pageRect.top;
        pageHeight = pageRect.height();
        pageWidth = pageRect.width();

        scroller = new Scroller(pageView.getContext());
        paint = new Paint();
        paint.setTextSize(DensityUtils.dpToPx(pageView.getContext(), 20));
    }

    @Override
    public void reset() {
        offsetY = 0;
        pageItems.clear();
        layoutPages(offsetY, MotionEvent.ACTION_DOWN);
    }

    @Override
    public void recycle() {
        if (loadingPageRef != null && loadingPageRef.get() != null) {
            // Recycles the cached placeholder bitmap and drops the reference, so getLoadingPage
            // builds a new one next time.
            loadingPageRef.get().bitmap.recycle();
            loadingPageRef = null;
        }

        /* 系统方法最后执行 */
        System.gc();
    }

    @Override
    public void draw(Canvas canvas) {
        // Moves the origin to the top of the page area so item bounds are relative to it, and
        // clips away any parts of pages that fall outside it.
        canvas.translate(0, topY);
        canvas.clipRect(0, 0, pageWidth, pageHeight);
        for (int divIndex = 0; divIndex < pageItems.size(); divIndex++) {
            PageItem page = pageItems.get(divIndex);
            if (!page.bitmap.isRecycled()) {
                canvas.drawBitmap(page.bitmap, page.rect, page.bounds, null);
            }
        }
    }

    @Override
    public void refresh() {
        layoutPages(offsetY, MotionEvent.ACTION_DOWN);
        pageView.invalidate();
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        float y = event.getY();
        float x = event.getX();

        if (isAnimating) {
            return;
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setTouchPoint(x, y);
                startOffsetY = downY;
                startPage = callback.getPageIndex();
                stopScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                // Velocity in pixels per second is computed on every move, so the value that fling
                // reads on release comes from the last move.
                velocityTracker.computeCurrentVelocity(1000);
                float dy = y - lastY;
                offsetY += dy;
                setTouchPoint(x, y);
                layoutPages(offsetY, event.getAction());
                break;
            case MotionEvent.ACTION_UP:
                startOffsetY = 0;
                // Laying out with ACTION_UP lets layoutPages run its end-of-chapter snapping
                // before the fling starts.
                layoutPages(offsetY, event.getAction());

                fling();

                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        pageView.invalidate();
    }

    @Override
    public void computeScroll() {
        // downY holds the scroller's previous y because setTouchPoint stores every step, so only
        // the change is added. For example, downY 800 and currY 760 move offsetY up by 40.
        if (scroller.computeScrollOffset() && !isChangingChapter) {
            int y = scroller.getCurrY();
            int x = scroller.getCurrX();
            offsetY += (y - downY);
            setTouchPoint(x, y);
            layoutPages(offsetY, MotionEvent.ACTION_UP);
            pageView.invalidate();
        }
    }

    public void stopScroll() {
        if (isStopped) {
            isStopped = false;
        }
        scroller.abortAnimation();
    }

    public void scrollByChapter(ChapterAction action, float dy) {
        // Only LAST moves anything: the stack shifts up by dy and is laid out again, while NEXT
        // leaves the offset unchanged.
        if (action == ChapterAction.LAST) {
            offsetY += -dy;
            layoutPages(offsetY, MotionEvent.ACTION_DOWN);
        }
    }

    public static class PageItem {
        public Rect rect;
        public RectF bounds;
        public Bitmap bitmap;
        public int pageIndex;
    }

    public final PageItem createPageItem(RectF bounds) {
        PageItem page = new PageItem();
        page.bounds = bounds;
        page.rect = null;
        page.bitmap = createLoadingBitmap(bounds);
        return page;
    }

    public final Bitmap createLoadingBitmap(RectF bounds) {
        Bitmap bitmap = Bitmap.createBitmap((int) bounds.width(), (int) bounds.height(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        String tip = "Loading";
        /* 绘制提示 */
        float x = bounds.centerX() - paint.measureText(tip) / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float y = bounds.centerY() + ((fm.bottom - fm.top) / 2 - fm.bottom);
        canvas.drawText(tip, x, y, paint);
        return bitmap;
    }

    public final void layoutPages(float offsetY, int action) {
        RectF bounds = pageRect;
        int pageIndex = getPageLoader().getPageIndex();
        // At the first page with no previous chapter, the stack may not be pulled down past its
        // top, so a positive offset is clamped to 0.
        if (!callback.hasPrevChapter() && pageIndex == 0 && offsetY > 0) {
            offsetY = 0;
            this.offsetY = 0;
        }

        pageItems.clear();
        float y = offsetY;
        // Stacks bitmaps from the current page downward, starting at offsetY, until one is missing
        // or the stack reaches the area's bottom. With offsetY -300, 1500-high pages and a
        // 1500-high area, page n covers [-300, 1200] and page n+1 covers [1200, 2700].
        for (int i = pageIndex; ; i++) {
            Bitmap bitmap = getPageLoader().getPageBitmap(i);
            if (bitmap == null) {
                break;
            }
            PageItem page = new PageItem();
            page.bitmap = bitmap;
            page.bounds = new RectF(bounds);
            page.bounds.top = y;
            page.bounds.bottom = page.bounds.top + bitmap.getHeight();
            page.pageIndex = i;
            y += bitmap.getHeight();
            pageItems.add(page);
            if (y >= bounds.height()) {
                break;
            }
        }

        // With no bitmap yet, the placeholder is shown at offsetY instead; its bounds are the
        // cached object and are changed in place.
        if (pageItems.isEmpty()) {
            PageItem loadingPage = getLoadingPage();
            loadingPage.bounds.top = y;
            loadingPage.bounds.bottom = y + loadingPage.bitmap.getHeight();
            pageItems.add(loadingPage);
        }

        // The chapter's last index is the size of getCurPages minus one, or 0 when the list is
        // missing or empty. If no visible item has that index, the bottom item is used.
        List<TextPage> textPages = getPageLoader().getCurPages();
        int lastPage = 0;
        if (textPages != null && !textPages.isEmpty()) {
            lastPage = textPages.size() - 1;
        }
        PageItem lastPageItem = pageItems.get(pageItems.size() - 1);
        for (int i = 0; i < pageItems.size(); i++) {
            PageItem page = pageItems.get(i);
            if (page.pageIndex == lastPage) {
                lastPageItem = page;
            }
        }

        int newPageIndex = callback.getPageIndex();
        // 处理end至下一章阶段
        if (offsetY < 0) {
            // Runs while scrolling up when the chapter's last page has its bottom inside the area.
            // Unless the callback reports being at the end with a following page, the fling is
            // stopped and, on release, the stack is snapped.
            if (lastPageItem.pageIndex == lastPage && lastPageItem.bounds.bottom <= bounds.height()) {
                boolean readAtLastPage = callback.isAtEnd() & callback.hasPage(newPageIndex + 1);
                if (!readAtLastPage) {
                    stopScroll();
                    if (action == MotionEvent.ACTION_UP) {
                        // startPage above the current index means the page index fell during the
                        // gesture. In that case a last-page bottom under 100 px is pushed to y = 1
                        // as a chapter change; otherwise it animates back to the area's bottom.
                        if (startPage > newPageIndex) { // 最后一页之前是向上翻页（相同章节）
                            if (lastPageItem.bounds.bottom < 100) {
                                isChangingChapter = true;
                                animateToPage(newPageIndex + 1, lastPageItem.bounds.bottom, 1);
                            } else {
                                animateToPage(newPageIndex, lastPageItem.bounds.bottom, bounds.height());
                            }
                        } else {    // 最后一页之前是向下翻页（相同章节）
                            // Otherwise, a bottom within 100 px of the area's bottom is pulled to
                            // it; for example, a bottom of 1450 in a 1500 area adds 50 to offsetY.
                            // A larger gap pushes the page to y = 1 as a chapter change when a
                            // next chapter exists, and otherwise returns the bottom to the area's
                            // bottom.
                            if (bounds.height() - lastPageItem.bounds.bottom < 100) {
                                animateToPage(newPageIndex + 1, lastPageItem.bounds.bottom, bounds.height());
                            } else if (callback.hasNextChapter()) {
                                isChangingChapter = true;
                                animateToPage(newPageIndex + 1, lastPageItem.bounds.bottom, 1);
                            } else {
                                animateToPage(newPageIndex, lastPageItem.bounds.bottom, bounds.height());
                            }
                        }
                    }
                }
                // The end flag is set whenever the last page's bottom is inside the area and no
                // next chapter exists, whether or not a snap started.
                if (!callback.hasNextChapter() && lastPageItem.bounds.bottom <= bounds.height()) {
                    setReachedEnd(true);
                }
            }
        }

        // 当前页大于所有页高时进入下一页
        int pageHeight = pageItems.get(0).bitmap.getHeight();
        // Once the current page has scrolled fully above the top, its height, taken from the first
        // item, is added back to the offset. The PageManager then moves to the next page if one
        // exists, so offsetY -1600 with a 1500-high page becomes -100.
        if (offsetY < -pageHeight) {
            this.offsetY = pageHeight + offsetY;
            if (callback.canGoNext() || callback.hasNextChapter()) {
                getPageLoader().moveToPage(pageIndex + 1);
            }
        }

        // 越过顶部时进入上一页
        if (offsetY > 0) {
            // A gap above the current page is filled by stepping back one page. The offset loses
            // that page's height so its bottom lands where the gap ended; for example, 200 with a
            // 1500-high previous page gives -1300. With no bitmap, the offset is kept.
            int previousPage = pageIndex - 1;
            Bitmap bitmap = getPageLoader().getPageBitmap(previousPage);
            float dy = offsetY;
            if (bitmap != null) {
                dy = offsetY - bitmap.getHeight();
            }

            if (callback.canGoPrev() || callback.hasPrevChapter()) {
                getPageLoader().moveToPage(previousPage);
            }

            this.offsetY = dy;
        }
    }

    public final PageItem getLoadingPage() {
        if (loadingPageRef != null && loadingPageRef.get() != null) {
            return loadingPageRef.get();
        }
        PageItem page = createPageItem(new RectF(0, 0, pageRect.width(), pageRect.height()));
        loadingPageRef = new SoftReference<PageItem>(page);
        return page;
    }

    public void fling() {
        // The fling starts from the last touch y with the tracked velocity, fixed horizontally and
        // unbounded vertically; computeScroll then turns its steps into offset changes.
        if (isStopped) {
            return;
        }
        float velocityY = velocityTracker.getYVelocity();
        scroller.fling(0, (int) downY, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public final void animateToPage(final int position, float... values) {
        if (!isAnimating && values != null && values.length > 0) {
            isAnimating = true;
            ValueAnimator anim = ValueAnimator.ofFloat(values);
            anim.setDuration(200);
            anim.setInterpolator(new LinearInterpolator());
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                    // For a chapter change, the page the callback now reports is compared with the
                    // target. If it is above the target the PageManager goes back a page, if below
                    // it goes forward a page, and if equal nothing changes.
                    if (isChangingChapter) {

                        isChangingChapter = false;

                        int newPageIndex = getCallback().getPageIndex();
                        if (newPageIndex != position) { // 滑动到下一个Page时回调Page改变
                            if (newPageIndex > position) {
                                getPageLoader().prevPage();
                            } else {
                                getPageLoader().nextPage();
                            }
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // Each frame adds only the change since the previous value to offsetY, so
                // animating from 80 to 1 shifts the stack up by 79 in total.
                private float lastValue = values[0];

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    offsetY += (value - lastValue);
                    lastValue = value;
                    // Lays out with ACTION_DOWN so that the snapping branch in layoutPages, which
                    // needs ACTION_UP, does not start another snap mid-animation.
                    layoutPages(offsetY, MotionEvent.ACTION_DOWN);
                    pageView.invalidate();
                }
            });
            anim.start();
        }
    }
}
