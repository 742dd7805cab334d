/*
 * Slides reader pages sideways under the finger and then animates the rest of the turn. Touch
 * drags build up offsetX, and passing 150 pixels either way latches a direction. A release, or a
 * tap on either half, starts a 200 ms linear ValueAnimator toward plus or minus pageWidth. Each
 * frame adds the change in the animated value to offsetX and lays out the current and neighbouring
 * page bitmaps again, which onDraw paints in list order. When the animation ends the provider
 * moves a page and direction resets, while the animating flag holds off touches and a second
 * animation.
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

import com.valtemex.hotnovel.view.read2.provider.PageProvider;
import com.valtemex.hotnovel.view.read2.page.PageView;

import java.util.ArrayList;
import java.util.List;

public class SlidePageAnim extends BasePageAnim {
    /**
     * Cleared and refilled by every prepare or load call, so it only ever holds the layout for the
     * latest offsetX.
     */
    private List<BitmapView> bitmapViews;
    private PageView pageView;
    private boolean animating;               // 是否动画中
    /**
     * Positive when the content has been dragged right; set to 0 only on ACTION_DOWN, otherwise
     * moved by drag deltas and animation deltas.
     */
    private float offsetX = 0; // 滑动偏移量
    private final RectF pageRect;            // 页面显示的矩形区域
    private int direction = -1;              // 当前滑动方向 0:prev, 1:next, -1:default
    private float pageWidth;

    public SlidePageAnim(PageProvider pageProvider, PageView pageView, PageState state) {
        super(pageProvider, state);
        // Horizontal bounds come from the provider's page rect, but top and bottom come from the
        // state's content rect, so every bitmap is placed from the content top.
        this.pageRect = new RectF(getPageProvider().getPageRect());
        Rect pageRect = state.getContentRect();
        this.pageRect.top = pageRect.top;
        this.pageRect.bottom = pageRect.bottom;
        pageWidth = getPageProvider().getPageRect().width();
        bitmapViews = new ArrayList<>();
        this.pageView = pageView;
    }

    private void preparePrevBitmaps() {
        if (pageState.hasPrevChapter() || pageState.hasPrevPage()) {
            bitmapViews.clear();
            int index = pageState.getCurrentIndex();
            // The current page's right edge sits at pageWidth + offsetX and the previous page is
            // placed to its left; with width 1080 and offsetX 300 the current page spans 300..1380
            // and the previous page spans -780..300.
            float initialX = pageWidth + offsetX;
            // A null bitmap is skipped without moving initialX, so the next bitmap takes its slot.
            for (int i = index; i >= index - 1; i--) {
                Bitmap bitmap = getPageProvider().getBitmap(i);
                if (bitmap != null) {
                    BitmapView view = new BitmapView();
                    view.bitmap = bitmap;
                    view.destRect = new RectF(pageRect);
                    view.destRect.bottom = view.destRect.top + bitmap.getHeight();
                    view.destRect.right = initialX;
                    view.destRect.left = initialX - bitmap.getWidth();
                    initialX -= bitmap.getWidth();
                    bitmapViews.add(view);
                }
            }
            pageView.invalidate();
        }
    }

    private void prepareNextBitmaps() {
        if (pageState.hasNextPage() || pageState.hasNextChapter()) {
            bitmapViews.clear();
            int index = pageState.getCurrentIndex();
            // The current page's left edge sits at offsetX and the next page follows on its right;
            // offsetX -300 with width 1080 gives -300..780 and 780..1860.
            float nextX = offsetX;
            for (int i = index; i <= index + 1; i++) {
                Bitmap bitmap = getPageProvider().getBitmap(i);
                if (bitmap != null) {
                    BitmapView view = new BitmapView();
                    view.bitmap = bitmap;
                    view.destRect = new RectF(pageRect);
                    view.destRect.bottom = view.destRect.top + bitmap.getHeight();
                    view.destRect.left = nextX;
                    view.destRect.right = nextX + bitmap.getWidth();
                    nextX += bitmap.getWidth();
                    bitmapViews.add(view);
                }
            }
            pageView.invalidate();
        }
    }

    @Override
    public void loadCurrentBitmap() {
        bitmapViews.clear();
        int index = getPageState().getCurrentIndex();
        Bitmap bitmap = getPageProvider().getBitmap(index);
        if (bitmap != null) {
            BitmapView view = new BitmapView();
            view.bitmap = bitmap;
            view.destRect = new RectF(pageRect);
            // Left and right stay at the page rect, so drawBitmap scales the bitmap to page width
            // with its own height.
            view.destRect.bottom = pageRect.top + bitmap.getHeight();
            bitmapViews.add(view);
        }
        pageView.invalidate();
    }

    @Override
    public void reset() {
        bitmapViews.clear();
    }

    @Override
    public boolean isScrollable() {
        return true;
    }

    @Override public void startFling() {
    }

    @Override public void releaseBitmaps() {

    }

    @Override public void onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // While a slide animates, every touch event is dropped, including the ACTION_UP of a new
        // gesture.
        if (animating) return;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordTouch(x, y);
                offsetX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                offsetX += x - downX;
                recordTouch(x, y);
                // Once the drag reaches 150 pixels a direction is latched; pulling back under the
                // threshold keeps it, and only crossing -150 switches it to next.
                if (offsetX >= 150) {
                    direction = 0;
                }
                if (offsetX <= -150) {
                    direction = 1;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (direction == 1) {
                    startPageChange(ChapterAction.NEXT);
                } else if (direction == 0) {
                    startPageChange(ChapterAction.LAST);
                } else if (direction == -1) { // 可能是点击翻页
                    // Direction still -1 on release means the drag never reached the threshold, so
                    // the release counts as a tap on the left or right half; a tap exactly at the
                    // middle does nothing.
                    final float startX = pageWidth * 0.5f;
                    // 下一节
                    if (x > startX) {
                        direction = 1;
                        startPageChange(ChapterAction.NEXT);
                    } else if (x < startX) {
                        direction = 0;
                        startPageChange(ChapterAction.LAST);
                    }
                }
                break;
        }
        // After a release that started an animation, animating is already true, so the layout is
        // left to the animator's update listener.
        if (direction != -1 && !animating) {
            updateBitmaps(offsetX, event.getAction());
        }
    }

    private void updateBitmaps(float offX, int action) {
        if (direction == 0) { // prev
            preparePrevBitmaps();
        } else if (direction == 1) {
            prepareNextBitmaps();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < this.bitmapViews.size(); i++) {
            BitmapView view = this.bitmapViews.get(i);
            Bitmap bitmap = view.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                // srcRect is null for views built in this class, so the whole bitmap is drawn and
                // scaled into destRect.
                canvas.drawBitmap(view.bitmap, view.srcRect, view.destRect, null);
            }
        }
    }

    @Override public void startPageChange(final ChapterAction action) {
        if (action == ChapterAction.NEXT) {
            final boolean hasScroll = pageState.hasNextPage() || pageState.hasNextChapter();
            if (!hasScroll) {
                direction = -1;
            } else {
                // Animates from the release offset to -pageWidth; ending a drag at -200 with width
                // 1080 runs -200 to -1080, moving the pages a further 880 pixels left.
                animateSlide(action, offsetX, -pageWidth);
            }
        } else if (action == ChapterAction.LAST) {
            final boolean hasScroll = pageState.hasPrevPage() || pageState.hasPrevChapter();
            if (!hasScroll) {
                direction = -1;
            } else {
                animateSlide(action, offsetX, +pageWidth);
            }
        }
    }

    private void animateSlide(final ChapterAction action, float... offset) {
        // Refuses to start while another slide runs, so taps and drags cannot stack page moves.
        if (animating || offset == null || offset.length <= 0) return;
        animating = true;
        final ValueAnimator animator = ValueAnimator.ofFloat(offset);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
            }

            @Override public void onAnimationEnd(Animator animation) {
                // Any action other than NEXT moves back, which covers LAST.
                if (action == ChapterAction.NEXT) {
                    getPageProvider().moveToNext();
                } else {
                    getPageProvider().moveToPrev();
                }
                animating = false;
                direction = -1;
            }

            @Override public void onAnimationCancel(Animator animation) {
            }

            @Override public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            // Deltas are measured from the first keyframe, which equals offsetX at start, so
            // offsetX tracks the animated value exactly.
            float lastValue = offset[0];

            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float)animation.getAnimatedValue();
                float diff = value - lastValue;
                offsetX += diff;
                lastValue = value;
                updateBitmaps(offsetX, 0);
                pageView.invalidate();
            }
        });
        animator.start();
    }

    @Override public void stopScroll() {

    }

    @Override public void computeScroll() {

    }

    @Override public void scrollToPage(int index) {

    }

    /**
     * A bitmap paired with the destination rectangle, in view coordinates, where onDraw paints it.
     */
    static class BitmapView {
        Bitmap bitmap;
        RectF destRect;
        Rect srcRect;
        int pageIndex;
    }
}
