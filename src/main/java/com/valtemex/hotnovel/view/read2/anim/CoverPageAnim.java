/*
 * Horizontal page turning in which the current page and its neighbour slide side by side with the
 * finger. Touch events accumulate a horizontal offset and pick a direction, and layout places up
 * to two PageManager bitmaps around that offset. Release starts a 200 ms linear animation that
 * carries the offset to a full page width, then asks the PageManager for the next or previous
 * page. The isAnimating flag blocks touch input while the animation runs, and the direction field
 * is shared by touch handling, layout and the animation's end handler.
 */
package com.valtemex.hotnovel.view.read2.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import app.chaptercache.PageManager;

import com.valtemex.hotnovel.view.read2.page.PageView;

import java.util.ArrayList;
import java.util.List;

public class CoverPageAnim extends BasePageAnim {

    public PageView pageView;
    public boolean isAnimating;
    public float offsetX = 0;
    /**
     * -1 means no direction has been chosen yet, 0 means turning back to the previous page and 1
     * means turning forward.
     */
    public int direction = -1;

    public static class CoverItem {
        public Rect rect;
        public RectF bounds;
        public Bitmap bitmap;
    }

    public List<CoverItem> pageItems;
    /**
     * Field initializers run before the constructor body, so this starts as the full view
     * rectangle and the constructor then narrows its top and bottom to the callback's page area.
     */
    public final RectF pageRect = new RectF(getPageLoader().getViewRect());
    public float pageWidth;

    public CoverPageAnim(PageManager loader, PageView pageView, PageCallback callback) {
        super(loader, callback);
        Rect rect = callback.getPageRect();
        pageRect.top = rect.top;
        pageRect.bottom = rect.bottom;
        pageWidth = getPageLoader().getViewRect().width();
        pageItems = new ArrayList<CoverItem>();
        this.pageView = pageView;
    }

    @Override
    public void reset() {
        pageItems.clear();
    }

    @Override
    public void recycle() {

    }

    @Override
    public void draw(Canvas canvas) {
        for (int dIndex = 0; dIndex < pageItems.size(); dIndex++) {
            CoverItem cover = pageItems.get(dIndex);
            // None of this class's layouts set rect, so it is null and Canvas draws the whole
            // bitmap into bounds.
            if (null != cover.bitmap && !cover.bitmap.isRecycled()) {
                canvas.drawBitmap(cover.bitmap, cover.rect, cover.bounds, null);
            }
        }
    }

    @Override
    public void refresh() {
        pageItems.clear();
        int chapterIndex = getCallback().getChapterIndex();
        Bitmap bitmap = getPageLoader().getPageBitmap(chapterIndex);
        if (bitmap != null) {
            CoverItem page = new CoverItem();
            page.bitmap = bitmap;
            page.bounds = new RectF(pageRect);
            page.bounds.bottom = pageRect.top + bitmap.getHeight();
            pageItems.add(page);
        }
        pageView.invalidate();
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // All input is ignored while a turn animation runs; the animation's end handler clears the
        // flag.
        if (isAnimating) {
            return;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                setTouchPoint(x, y);
                offsetX = 0;
                direction = -1;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // offsetX is the total horizontal drag since the press. A net drag of 50 px to the
                // right picks the previous page and 50 px to the left picks the next page, and a
                // later drift back past the opposite threshold flips the choice.
                offsetX += (x - lastX);
                setTouchPoint(x, y);
                if (offsetX >= 50) {
                    direction = 0;
                }
                if (offsetX <= -50) {
                    direction = 1;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (direction == 1) {
                    scrollToChapter(ChapterAction.NEXT);
                } else if (direction == 0) {
                    scrollToChapter(ChapterAction.LAST);
                } else if (direction == -1) {
                    // With no drag past the threshold, the release counts as a tap: the right half
                    // turns forward and the left half turns back. A tap exactly on the midline
                    // leaves direction at -1 and does nothing.
                    if (x > pageWidth * 0.5f) {
                        direction = 1;
                        scrollToChapter(ChapterAction.NEXT);
                    } else if (x < pageWidth * 0.5f) {
                        direction = 0;
                        scrollToChapter(ChapterAction.LAST);
                    }
                }

                break;
            }
        }

        // Lays out while dragging. After a release that started an animation, isAnimating is
        // already true, and after a refused turn, direction is back to -1, so both cases skip
        // this.
        if (direction != -1 && !isAnimating) {
            layoutPages(offsetX, event.getAction());
        }
    }

    public final void layoutPages(float offsetX, int action) {
        if (direction == 0) {
            layoutPrevPage();
        } else if (direction == 1) {
            layoutNextPage();
        }
    }

    public final void layoutPrevPage() {
        // When neither an earlier page nor an earlier chapter exists, this returns and keeps the
        // old layout.
        if (!callback.hasPrevChapter() && !callback.canGoPrev()) {
            return;
        }

        pageItems.clear();
        int chapterIndex = callback.getChapterIndex();
        // Places the current bitmap with its right edge at pageWidth + offsetX and the earlier one
        // directly to its left. For example, pageWidth 1080 and offsetX 200 put the current page
        // at [200, 1280] and the previous one at [-880, 200] when both are 1080 wide.
        float rightX = pageWidth + offsetX;
        for (int i = chapterIndex; i >= chapterIndex - 1; i--) {
            Bitmap bitmap = getPageLoader().getPageBitmap(i);
            if (bitmap != null) {
                CoverItem page = new CoverItem();
                page.bitmap = bitmap;
                page.bounds = new RectF(pageRect);
                page.bounds.bottom = page.bounds.top + bitmap.getHeight();
                page.bounds.right = rightX;
                page.bounds.left = rightX - bitmap.getWidth();
                rightX -= bitmap.getWidth();
                pageItems.add(page);
            }
        }

        pageView.invalidate();
    }

    public final void layoutNextPage() {
        // Past the last page of the last chapter, this flags the end and keeps the old layout.
        if (!callback.canGoNext() && !callback.hasNextChapter()) {
            setReachedEnd(true);
            return;
        }

        pageItems.clear();
        int chapterIndex = callback.getChapterIndex();
        // The current bitmap starts at offsetX and the following one sits to its right, so offsetX
        // -300 with 1080-wide bitmaps gives [-300, 780] and [780, 1860].
        float leftX = offsetX;
        for (int i = chapterIndex; i <= chapterIndex + 1; i++) {
            Bitmap bitmap = getPageLoader().getPageBitmap(i);
            if (bitmap != null) {
                CoverItem page = new CoverItem();
                page.bitmap = bitmap;
                page.bounds = new RectF(pageRect);
                page.bounds.bottom = page.bounds.top + bitmap.getHeight();
                page.bounds.left = leftX;
                page.bounds.right = leftX + bitmap.getWidth();
                leftX += bitmap.getWidth();
                pageItems.add(page);
            }
        }

        pageView.invalidate();
    }

    public final void animateToChapter(final ChapterAction action, float... values) {
        // A call while another animation runs, or a call without values, does nothing.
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
                    // The PageManager is told to change page only after the slide finishes.
                    // Direction then returns to -1 so the next gesture starts fresh.
                    if (action == ChapterAction.NEXT) {
                        getPageLoader().nextPage();
                    } else {
                        getPageLoader().prevPage();
                    }
                    isAnimating = false;
                    direction = -1;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                // The animator yields absolute values, so each frame adds only the change since
                // the previous frame to offsetX. For example, animating from -300 to -1080 adds
                // -780 in total.
                private float lastValue = values[0];

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    offsetX += (value - lastValue);
                    lastValue = value;
                    layoutPages(offsetX, MotionEvent.ACTION_DOWN);
                    pageView.invalidate();
                }
            });
            anim.start();
        }
    }

    @Override
    public void computeScroll() {

    }

    public void scrollToChapter(final ChapterAction action) {
        // Animates from the current offset to minus the page width for the next page, or to plus
        // the page width for the previous page. If no such page or chapter exists, direction is
        // reset to -1 instead.
        if (action == ChapterAction.NEXT) {
            if (!callback.canGoNext() && !callback.hasNextChapter()) {
                direction = -1;
            } else {
                animateToChapter(action, offsetX, -pageWidth);
            }
        } else if (action == ChapterAction.LAST) {
            if (!callback.canGoPrev() && !callback.hasPrevChapter()) {
                direction = -1;
            } else {
                animateToChapter(action, offsetX, pageWidth);
            }
        }
    }
}
