/*
 * Shows a book in a ViewPager2 where each pager item is one chapter, and renders that chapter's
 * text as page bitmaps. The adapter calls back into splitPages to break chapter text into pages
 * and into createPageBitmap to draw each page, caching the bitmaps in BitmapCache under a
 * chapterId_pageIndex key. The chapter list and chapter text come from a ChapterLoader through
 * loadListener, and selecting a pager item asks the loader for that chapter. Layout, colors and
 * paints come from ReadSettings, and each setter writes its value back to the settings. The
 * reading position is restored from a ReadTrack and saved to ReadTrack and Bookbrack rows through
 * SQL.
 */
package com.valtemex.hotnovel.view.read3.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import setting.ReadSettings;

import app.store.StoreManager;

import page.TextPage;

import com.valtemex.hotnovel.bean.book.BookShelf;
import com.valtemex.hotnovel.bean.book.Bookbrack;
import com.valtemex.hotnovel.bean.book.ChapterData;
import com.valtemex.hotnovel.bean.book.ReadTrack;
import com.valtemex.hotnovel.db.SQL;
import com.valtemex.hotnovel.utils.BitmapCache;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.valtemex.hotnovel.view.read.page.ComposeMode;
import com.valtemex.hotnovel.view.read.page.PageMode;
import com.valtemex.hotnovel.view.read.page.PageStyle;
import com.valtemex.hotnovel.view.read3.adapter.ChapterContentAdapter;
import com.valtemex.hotnovel.view.read3.adapter.ReadPageAdapter;

import app.ads.AdManager;

import loader.ChapterLoaderImpl;
import loader.ChapterLoader;

import app.util.DensityUtils;
import app.util.DialogUtils;
import app.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.dialog.LoadingDialog2;
import app.dialog.PageDialog;

import com.valtemex.hotnovel.R;

import org.jetbrains.annotations.NotNull;

/**
 * The constructors run init, so the pager, adapter, paints and settings all exist before any
 * caller can use the view. bindBook must still run before the first layout, because onSizeChanged
 * reads bookShelf and contentId.
 */
public class PageView extends FrameLayout {

    public final Context context;
    public ViewPager2 viewPager;
    public ReadSettings settings;
    public BookShelf bookShelf;
    /**
     * In pixels; added to each line's text size to give line height in splitPages and
     * createPageBitmap. setComposeMode overwrites it.
     */
    public float lineSpacing = 20.0F;
    public ChapterContentAdapter adapter;
    public ChapterLoader pageController;
    public float pageWidth;
    public float pageHeight;
    public List<ChapterData> chapters;
    public Paint textPaint;
    public Paint titlePaint;
    public RectF viewRect;
    /**
     * Color int that fills every page bitmap; -1 is opaque white until setPageStyle resolves the
     * real background.
     */
    public int bgColor = -1;
    public long contentId;
    public long chapterId;
    /**
     * Adapter position of the chapter on screen; also the index into chapters used when saving
     * progress.
     */
    public int chapterIndex;
    /**
     * Set in onPageSelected before chapterIndex changes, so refreshItem can tell that the reader
     * moved back one chapter.
     */
    public int previousIndex;
    /**
     * Set by jumpToPage and cleared by refreshItem, so a jump backwards does not open the chapter
     * at its end.
     */
    public boolean isJumping;
    /**
     * Saved scroll progress inside the current chapter, with -1 meaning none. It is restored from
     * ReadTrack, updated by onPageScrolled and written back by createReadTrack.
     */
    public int lastPos = -1;
    public PageListener listener;
    public RectF contentRect;
    public LoadingDialog2 loadingDialog;
    public PageDialog pageDialog;
    public int textSize;
    public boolean nightMode;
    public PageStyle pageStyle;
    public Typeface typeface = Typeface.DEFAULT;
    /**
     * Means a saved position is still waiting to be restored. clearRestoreProgress and the first
     * accepted onPageScrolled report set it to false.
     */
    public boolean scrollEnabled = true;

    /**
     * Runs the delayed runnable that ends the move block and shows pageDialog after a chapter is
     * selected.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only cleared in release; nothing in this class posts to it.
     */
    public Handler delayHandler = new Handler(Looper.getMainLooper());

    /**
     * While true, dispatchTouchEvent drops ACTION_MOVE, so the pager cannot be swiped. It is set
     * during the 3-second wait after a chapter selection, and the adapter can also set it through
     * setScrollBlocked.
     */
    public boolean moveStop;

    public PageView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Order matters. initViews creates the pager and adapter, and initPaints creates the paints.
     * loadSettings then calls setters that use all four, so it must come after both.
     */
    public final void init() {
        initViews();
        initPaints();
        loadSettings();
        updateCache();
    }

    /**
     * Call before the view is laid out. loadReadTrack fills chapterId and lastPos from the saved
     * track, and onChaptersLoaded later uses chapterId to pick the starting chapter.
     */
    public void bindBook(BookShelf book, PageListener listener) {
        this.bookShelf = book;
        this.listener = listener;
        this.contentId = book.getContent_id();
        loadReadTrack();
    }

    /**
     * textSize is still 0 here; loadSettings sets the real size through setTextSize. The title
     * paint gets a fixed 25dp size.
     */
    public final void initPaints() {
        textPaint = new Paint();
        titlePaint = new Paint();

        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(textSize);

        titlePaint.setTextSize(DensityUtils.dp2px(getContext(), 25.0F));
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * When no track is saved, chapterId stays 0 and lastPos stays -1, so no saved position is
     * restored.
     */
    public final void loadReadTrack() {
        ReadTrack track = SQL.getInstance().getReadtrack(contentId);
        if (track != null) {
            chapterId = track.getChapter_id();
            lastPos = track.getLast_pos();
        }
    }

    /**
     * Every setter below also writes its value back to ReadSettings, so reapplying the stored
     * values keeps the settings unchanged.
     */
    public final void loadSettings() {
        settings = ReadSettings.getInstance();
        textSize = DensityUtils.dp2px(getContext(), 18.0F);
        lineSpacing = DensityUtils.dp2px(getContext(), 15.0F);

        // Replaces the 18dp default read two lines above. The 15dp lineSpacing likewise only
        // survives if setComposeMode matches none of its cases.
        textSize = settings.getTextSize();
        PageMode pageMode = settings.getPageMode();
        pageStyle = settings.getPageStyle();
        ComposeMode composeMode = settings.getComposeMode();
        nightMode = settings.isNightMode();
        typeface = settings.getTypeface();
        int fontType = settings.getFontType();

        // setNightMode runs before setPageStyle, so that setPageStyle sees the stored night flag
        // and uses night colors when it is on.
        setPageMode(pageMode);
        setTextSize(textSize);

        setNightMode(nightMode);

        setComposeMode(composeMode);

        setPageStyle(pageStyle);

        setFontType(fontType);
    }

    // Touch handling - tracks position for center tap detection
    public float downX, downY;
    /**
     * Becomes true once the finger moves past the touch slop, and stays true until the next
     * ACTION_DOWN; a moved gesture never counts as a center tap.
     */
    public boolean isMoved;

    /**
     * Center tap zone, built lazily on the first qualifying ACTION_UP from pageWidth and
     * pageHeight, then kept.
     */
    public RectF centerArea;

    /**
     * The loading dialog is shown at once, and any failure to show it is ignored. onChaptersLoaded
     * and release dismiss it.
     */
    public final void initViews() {
        try {
            loadingDialog = new LoadingDialog2(getContext());
            DialogUtils.show(loadingDialog);
        } catch (Exception e) {

        }

        LayoutInflater.from(getContext()).inflate(R.layout.content_container, this);
        viewPager = findViewById(R.id.vp_page);

        // Pager state saving is off, so after recreation the position comes only from the saved
        // ReadTrack.
        viewPager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setSaveEnabled(false);

        // ViewPager2 holds its pages in an internal RecyclerView as child 0; overscroll glow is
        // turned off on that view.
        View child = viewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            child.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        settings = ReadSettings.getInstance();
        AdManager adManager = StoreManager.getInstance().getStore();
        int ax_delay = PrefUtils.getInt("ax_delay", 0);
        adapter = new ChapterContentAdapter(context, ax_delay, new ReadPageAdapter.ReadPageListener() {
            @Override
            public List<TextPage> getChapterPages(String content, String title, int chapterIndex) {
                return PageView.this.splitPages(content, title, chapterIndex);
            }

            @Override
            public Bitmap getPageBitmap(long chapterId, long pageIndex, TextPage textPage) {
                // Check cache
                String key = String.format(Locale.US, "%d_%d", chapterId, pageIndex);

                // Key example: chapter 42, page 3 gives "42_3". A recycled bitmap is treated as a
                // miss and drawn again.
                Bitmap bitmap = BitmapCache.get(key);

                if (bitmap != null && !bitmap.isRecycled()) {
                    return bitmap;
                }

                // Cache miss - generate
                bitmap = createPageBitmap(pageIndex, textPage);

                // The new bitmap is cached so later requests for the same key reuse it until the
                // next BitmapCache.clear.
                if (!bitmap.isRecycled()) BitmapCache.put(key, bitmap);

                return bitmap;
            }

            @Override
            public ViewPager2 getViewPager() {
                return PageView.this.viewPager;
            }

            @Override
            public int getScrollPosition() {
                return PageView.this.lastPos;
            }

            @Override
            public void clearRestoreProgress() {
                PageView.this.scrollEnabled = false;
            }

            @Override
            public boolean shouldRestoreProgress() {
                // A saved position is restored only while lastPos is set and clearRestoreProgress
                // has not yet run.
                return PageView.this.lastPos != -1 && PageView.this.scrollEnabled;
            }

            @Override
            public void setScrollBlocked(boolean scrolling) {
                PageView.this.setIsMoveStop(scrolling);
            }

            @Override
            public boolean isScrollBlocked() {
                return PageView.this.getIsMoveStop();
            }

            @Override
            public void onPageScrolled(long position, int progress, int page, int total) {
                // Only reports for the current chapter with a real progress value count. While a
                // restore is pending, a smaller progress is ignored. For example, with lastPos
                // 500, a report of 200 leaves 500, while a report of 600 stores 600 and ends the
                // restore.
                if (PageView.this.chapterIndex == position && progress != -1) {
                    if (!PageView.this.scrollEnabled || PageView.this.lastPos < progress) {
                        PageView.this.lastPos = progress;
                        PageView.this.scrollEnabled = false;
                    }
                    listener.onLoadProgress(page, total);
                }
            }

            // Moves to the next chapter if one exists. On the last chapter it shows a toast, and
            // past the end it does nothing.
            @Override
            public void unlock() {
                if (adapter.getData().size() > chapterIndex + 1) {
                    setCurrentPage(chapterIndex + 1);
                } else if (adapter.getData().size() == chapterIndex + 1) {
                    ToastUtils.show(viewPager, getContext().getString(R.string.lock_last_hit_free));
                }
            }

            // Reloads the chapter on screen so its content can be rebuilt.
            public void onAdLoaded() {
                pageController.reloadChapter(chapterIndex, PageView.this.getChapterIdAt(chapterIndex));
            }

            @Override
            public void onContentLoaded() {
                // removeMessages(0) is the same call made before each delayed post in
                // onPageSelected and selectPage.
                mainHandler.removeMessages(0);
                DialogUtils.dismiss(pageDialog);
            }

            @Override
            public void fillAdContainer(LinearLayout container) {
                // Hands the container to the store's ad manager, which fills it.
                adManager.showMrecAlt(container);
            }
        });

        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        viewPager.setAdapter(adapter);
        pageDialog = new PageDialog(getContext(), adapter);

    }

    /**
     * On each selection it clears the page bitmap cache and blocks swipes for 3 seconds. It then
     * asks the loader for the chapter at the new position.
     */
    public final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            PageView.this.previousIndex = chapterIndex;
            chapterIndex = position;
            BitmapCache.clear();

            listener.onPageSelected2(position);

            mainHandler.removeMessages(0);

            // Show the page dialog after a delay unless the chapter has is_free == 2
            Runnable hide = () -> {
                setIsMoveStop(false);
                // An out-of-range position or a missing list also counts as locked, so the dialog
                // is still shown.
                boolean isLocked = (chapters == null || chapters.size() <= position || position < 0)
                        || (chapters.get(position).getIsFree() != 2);
                if (pageDialog != null && !pageDialog.isShowing() && isLocked) {
                    DialogUtils.show(pageDialog);
                }
            };
            // postDelayed returns false if the main looper is quitting; then no runnable is
            // pending, so swipes are not blocked.
            if (mainHandler.postDelayed(hide, 3000)) {
                setIsMoveStop(true);
            }

            pageController.loadChapter(position, PageView.this.getChapterIdAt(position));
        }
    };

    /**
     * Unlike the runnable in onPageSelected, this shows pageDialog without checking the chapter's
     * is_free value.
     */
    private void resetTouchState() {
        setIsMoveStop(false);
        if (pageDialog != null && !pageDialog.isShowing()) {
            DialogUtils.show(pageDialog);
        }
    }

    /**
     * Returns -1 when the list is missing, empty or shorter than position, so callers pass -1 to
     * the loader before chapters arrive.
     */
    public int getChapterIdAt(int position) {
        if (chapters != null && !chapters.isEmpty() && chapters.size() > position) {
            return chapters.get(position).getChapterId();
        }
        return -1;
    }

    /**
     * With markJump, the cache is cleared and refreshItem is told not to open the target at its
     * end. The pager moves without animation in both cases.
     */
    public void jumpToPage(int index, boolean markJump) {
        if (markJump) {
            isJumping = true;
            updateCache();
        }
        viewPager.setCurrentItem(index, false);
    }

    /**
     * Callbacks to the host screen. onPageSelected2 receives adapter positions, and onLoadProgress
     * receives page counts from the adapter.
     */
    public interface PageListener {
        void onChaptersLoaded(List<ChapterData> chapters);

        void onPageSelected2(int position);

        void onCenterTap();

        void onLoadProgress(int progress, int total);
    }

    /**
     * Receives loader results; the pager and adapter are updated from here.
     */
    public final ChapterLoader.LoadListener loadListener = new ChapterLoader.LoadListener() {
        @Override
        public void onLoadStart() {
        }

        @Override
        public void onContentLoaded(int adapterPosition, String content) {
            // Release content of previously loaded chapters
            for (ChapterData data : adapter.getData()) {
                // Only one chapter keeps its text at a time: every chapter that had finished
                // loading loses its content and ad view before the new one is stored.
                if (data.isLoadFinish()) {
                    data.setAdView(null);
                    data.setContent(null);
                    data.setLoadFinish(false);
                }
            }

            // adapterPosition must be a valid index into the adapter data, or get throws.
            ChapterData target = adapter.getData().get(adapterPosition);
            target.setContent(content);
            target.setLoadFinish(true);

            // Posting to the pager delays the notify to a later main-thread pass; notify failures
            // are ignored.
            if (viewPager != null) {
                viewPager.post(() -> refreshItem(adapterPosition, target));
            } else {
                try {
                    adapter.notifyItemChanged(adapterPosition);
                } catch (Exception e) {
                }
            }
        }

        private void refreshItem(int adapterPosition, ChapterData target) {
            try {
                adapter.notifyItemChanged(adapterPosition);
            } catch (Exception e) {

            }
            // Example: previousIndex 5 and content arriving for position 4 means the reader moved
            // back one chapter, so rollEnd opens it at its end, unless jumpToPage set isJumping.
            // isJumping is false after every branch.
            if (adapterPosition == previousIndex - 1) {
                if (!isJumping) {
                    target.setRollEnd(true);
                } else {
                    target.setRollEnd(false);
                    isJumping = false;
                }
            } else {
                target.setRollEnd(false);
                isJumping = false;
            }
        }

        // The same list is kept in chapters and given to the adapter, so positions match chapter
        // indexes.
        @Override
        public void onChaptersLoaded(List<ChapterData> chapters) {
            PageView.this.chapters = chapters;
            listener.onChaptersLoaded(chapters);
            adapter.setList(chapters);
            // Finds the saved chapter. If no id matches, chapterIndex keeps its previous value,
            // which is 0 at first.
            for (int i = 0; i < chapters.size(); i++) {
                if (chapters.get(i).getChapterId() == PageView.this.chapterId) {
                    PageView.this.chapterIndex = i;
                    break;
                }
            }
            DialogUtils.dismiss(loadingDialog);
            // Moves to the chosen chapter without animation.
            viewPager.setCurrentItem(PageView.this.chapterIndex, false);
        }
    };

    /**
     * Does nothing without a bound book, a loaded list, or an in-range chapterIndex. Otherwise it
     * writes the current chapter to both the Bookbrack and the ReadTrack.
     */
    public void saveProgress() {
        if (bookShelf == null || chapters == null || chapters.isEmpty()) {
            return;
        }
        if (chapterIndex < 0 || chapterIndex >= chapters.size()) {
            return;
        }
        ChapterData currentChapter = chapters.get(chapterIndex);

        saveBookbrack(currentChapter);

        saveReadTrack(currentChapter);
    }

    public final void saveReadTrack(ChapterData chapter) {
        ReadTrack track = createReadTrack(chapter);
        SQL.getInstance().addReadTrack(track);
    }

    /**
     * Stores lastPos as last_pos, which loadReadTrack reads back on the next bindBook.
     */
    public final ReadTrack createReadTrack(ChapterData chapter) {
        ReadTrack track = new ReadTrack();
        track.setContent_id(bookShelf.getContent_id());
        track.setBook_name(bookShelf.getBook_name());
        track.setPoster(bookShelf.getPoster());
        track.setChapter_name(chapter.getChapterName());
        track.setChapter_id(chapter.getChapterId());
        track.setLast_pos(lastPos);
        return track;
    }

    public void setCurrentPage(int index) {
        viewPager.setCurrentItem(index, false);
    }

    public void updateCache() {
        BitmapCache.clear();
    }

    /**
     * Only updates a Bookbrack that already exists for this book; it never adds one.
     */
    public final void saveBookbrack(ChapterData chapter) {
        if (SQL.getInstance().hasBookbrack(bookShelf.getContent_id())) {
            Bookbrack bookbrack = createBookbrack(chapter);
            int total = chapters.size();
            // Integer percent with a floor of 1. For example, index 4 of 250 gives 5*100/250 = 2,
            // and index 0 of 250 gives 100/250 = 0, raised to 1.
            int percent = total > 0 ? Math.max(1, (this.chapterIndex + 1) * 100 / total) : 1;
            bookbrack.setProgress(percent);
            SQL.getInstance().addBookbrack(bookbrack, false);
        }
    }

    /**
     * Progress is left unset here; saveBookbrack fills it in.
     */
    public final Bookbrack createBookbrack(ChapterData chapter) {
        Bookbrack b = new Bookbrack();
        b.setContent_id(bookShelf.getContent_id());
        b.setBook_name(bookShelf.getBook_name());
        b.setPoster(bookShelf.getPoster());
        b.setChapter_name(chapter.getChapterName());
        b.setChapter_id(chapter.getChapterId());
        b.setHas_mp3(bookShelf.getHas_mp3());
        b.setIs_free(bookShelf.getIs_free());
        return b;
    }

    /**
     * Tracks a tap with no movement in the center zone to call onCenterTap, and swallows moves
     * while moveStop is set. Other events go to the pager as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        // Until the first onSizeChanged creates pageController, all events pass straight through.
        if (pageController == null) {
            handled = super.dispatchTouchEvent(ev);
            return handled;
        }

        float touchX = ev.getX();
        float touchY = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = touchX;
                downY = touchY;
                isMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning false without calling super means the pager never sees this move,
                // which blocks swiping.
                if (moveStop) return false;
                int touchSlop2 = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!isMoved) {
                    // Coordinates are relative to this view. Movement beyond the scaled touch slop
                    // on either axis marks the gesture as a drag.
                    isMoved = Math.abs(downX - touchX) > touchSlop2 || Math.abs(downY - touchY) > touchSlop2;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isMoved) {
                    // Example: pageWidth 1000 and pageHeight 1500 give the zone (250, 500) to
                    // (750, 1200).
                    if (centerArea == null) {
                        float w = pageWidth;
                        float h = pageHeight;
                        centerArea = new RectF(
                                w / 4, h / 3,
                                w * 3 / 4, h * 4 / 5);
                    }

                    // A center tap consumes ACTION_UP, so the pager never receives the release.
                    if (centerArea.contains(touchX, touchY)) {
                        listener.onCenterTap();
                        handled = true;
                        break;
                    }
                }
                break;
        }

        if (!handled) {
            handled = super.dispatchTouchEvent(ev);
        }
        return handled;
    }

    /**
     * Derives the content area from fixed paddings. Its width and height drive both pagination and
     * the tap zone.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int paddingLeft = DensityUtils.dp2px(getContext(), 16.0F);
        int paddingRight = DensityUtils.dp2px(getContext(), 16.0F);
        int paddingTop = DensityUtils.dp2px(getContext(), 20.0F);
        // bookShelf must already be bound here; with has_banner equal to 1 the bottom padding
        // comes from a dimension resource.
        boolean hasBanner = bookShelf.getHas_banner() == 1;
        int paddingBottom;
        try {
            paddingBottom = hasBanner ? (int) getResources().getDimension(R.dimen.read_banner_padding) : DensityUtils.dp2px(getContext(), 20.0F);
        } catch (Exception e) {
            // If the dimension lookup throws, the fallback is 50dp with a banner and 20dp without.
            paddingBottom = DensityUtils.dp2px(getContext(), hasBanner ? 50.0F : 20.0F);
        }
        viewRect = new RectF(0.0F, 0.0F, w, h);
        contentRect = new RectF(paddingLeft, paddingTop, (int) viewRect.right - paddingRight, (int) viewRect.bottom - paddingBottom);
        pageWidth = contentRect.width();
        pageHeight = contentRect.height();
        // The loader is created only once, with the contentId known at first layout.
        if (pageController == null) {
            pageController = new ChapterLoaderImpl(contentId, loadListener);
        }
    }

    /**
     * Clears the page bitmap cache in either case. For the chapter already on screen, it reloads
     * that chapter and blocks swipes for 3 seconds. For another chapter, it prepares the chapter
     * and then moves there, which runs onPageSelected.
     */
    public void selectPage(int i) {
        BitmapCache.clear();
        if (viewPager.getCurrentItem() == i) {
            mainHandler.removeMessages(0);
            Runnable hide = () -> resetTouchState();

            // When the runnable fires, resetTouchState unblocks swiping and shows pageDialog.
            if (mainHandler.postDelayed(hide, 3000)) {
                setIsMoveStop(true);
            }
            pageController.reloadChapter(i, this.getChapterIdAt(i));
        } else {
            pageController.prepareChapter(this.getChapterIdAt(i));
            viewPager.setCurrentItem(i, false);
        }
    }

    public void release() {
        // Clear cache to free memory
        BitmapCache.clear();

        // Remove any pending delayed messages
        mainHandler.removeMessages(0);
        delayHandler.removeMessages(0);

        // Dismiss loading dialog
        DialogUtils.dismiss(loadingDialog);

        // Clean up page dialog
        DialogUtils.dismiss(pageDialog);

        // Clear chapter list
        if (chapters != null) {
            chapters.clear();
        }

        // Clear adapter
        adapter = null;

        // Remove view pager listener
        if (viewPager != null) {
            // Unregistering stops onPageSelected from calling the listener and loader after
            // release.
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }

        // Clear view references
        if (viewPager != null) {
            viewPager.removeAllViews();
        }
    }

    /**
     * Update font size
     */
    public void setTextSize(int textSize) {
        // Value is in pixels; splitPages and createPageBitmap read this size from textPaint to set
        // line height.
        settings.setTextSize(textSize);
        textPaint.setTextSize(textSize);
    }

    /**
     * Re-runs setPageStyle with the stored style so the background and font colors switch at once.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        settings.setNightMode(nightMode);
        setPageStyle(pageStyle);
    }

    /**
     * Update line spacing
     */
    public void setComposeMode(ComposeMode composeMode) {
        // Line gaps of 5, 7, 8, 10 and 15dp for MODE_0 to MODE_4.
        switch (composeMode) {
            case MODE_0:
                lineSpacing = DensityUtils.dp2px(getContext(), 5.0F);
                break;
            case MODE_1:
                lineSpacing = DensityUtils.dp2px(getContext(), 7.0F);
                break;
            case MODE_2:
                lineSpacing = DensityUtils.dp2px(getContext(), 8.0F);
                break;
            case MODE_3:
                lineSpacing = DensityUtils.dp2px(getContext(), 10.0F);
                break;
            case MODE_4:
                lineSpacing = DensityUtils.dp2px(getContext(), 15.0F);
                break;
        }
        settings.setComposeMode(composeMode);
    }

    /**
     * Update typeface
     */
    public void setFontType(int fontType) {
        // ReadSettings turns fontType into a typeface. Both paints get it, so the title paint no
        // longer keeps the bold face set in initPaints.
        settings.setFontType(fontType);
        typeface = settings.getTypeface();
        textPaint.setTypeface(typeface);
        titlePaint.setTypeface(typeface);
    }

    /**
     * SCROLL makes pages move vertically (adapter orientation 1), and SLIDE makes them move
     * horizontally (orientation 0).
     */
    public void setPageMode(PageMode pageMode) {
        switch (pageMode) {
            case SCROLL:
                viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
                adapter.setPageOrientation(1);
                break;
            case SLIDE:
                viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
                adapter.setPageOrientation(0);
                break;
            // Any other mode leaves the orientation as it is, but is still saved.
            default:
                break;
        }
        settings.setPageMode(pageMode);
    }

    /**
     * Apply the colors of the given style (or night mode) and refresh the pages
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setPageStyle(PageStyle pageStyle) {
        int resBg;
        int fontColor;

        // In night mode, the style's colors are ignored. The style is still stored, so its colors
        // return when night mode is turned off.
        if (nightMode) {
            resBg = android.R.color.black;
            fontColor = ContextCompat.getColor(getContext(), R.color.dark_font_color);
        } else {
            resBg = pageStyle.getBgColor();
            fontColor = ContextCompat.getColor(getContext(), pageStyle.getFontColor());
        }
        bgColor = ContextCompat.getColor(getContext(), resBg);

        setBackgroundResource(resBg);
        textPaint.setColor(fontColor);
        titlePaint.setColor(fontColor);

        // Persist style
        this.pageStyle = pageStyle;
        settings.setPageStyle(pageStyle);

        // Refresh content
        if (adapter != null) {
            // notifyDataSetChanged rebinds every pager item after the color change; it is skipped
            // while the adapter does not exist yet.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * @param content The full chapter content
     * @param title   Chapter title used only on the first page
     * @return The pages of the chapter, or null if the content is empty or splitting failed
     */
    public final List<TextPage> splitPages(String content, String title, int adapterPos) {
        // Pagination measures widths with pageWidth and stacks lines until pageHeight runs out.
        // The title is laid out first, then each body line.
        if (TextUtils.isEmpty(content)) return null;
        try {
            List<TextPage> pages = new ArrayList<>();
            List<String> currentPageLines = new ArrayList<>();

            // Put an empty line between paragraphs
            String pre = "\n" + content;
            // Example: "A\nB" becomes "\nA\nB", splits to ["", "A", "B"], joins to "\n\nA\n\nB",
            // and splits to ["", "", "A", "", "B"]. That puts two blank lines after the title and
            // one between paragraphs.
            String[] dd = pre.split("\n");
            String text = TextUtils.join("\n\n", dd);
            String[] lines = text.split("\n");

            float remainingHeight = pageHeight;
            int lineIndex = 0;
            int titleLineCount = 0;
            // Title lines take the title text size plus lineSpacing, and body lines take the body
            // text size plus lineSpacing.
            float titileSpace = titlePaint.getTextSize() + lineSpacing;
            float lineSpace = textPaint.getTextSize() + lineSpacing;
            boolean isTitle = true;
            // The first pass handles the title; lineIndex only advances after the title is done.
            while (isTitle || lineIndex < lines.length) {
                String paragraph = isTitle ? title : lines[lineIndex];
                while (true) {
                    float space = lineSpace;
                    // breakCount is how many characters fit in pageWidth for this paint. The word
                    // loop below compares character counts, not measured widths.
                    int breakCount = textPaint.breakText(paragraph, 0, paragraph.length(), true, pageWidth, null);
                    if (isTitle) {
                        breakCount = titlePaint.breakText(paragraph, 0, paragraph.length(), true, pageWidth, null);
                        space = titileSpace;
                    }

                    // When the next line would overflow, the lines so far become a full page. The
                    // new line then starts a fresh page.
                    if (remainingHeight - space < 0) {
                        TextPage page = new TextPage();
                        page.setTitleLineCount(titleLineCount);
                        page.setLines(new ArrayList<>(currentPageLines));
                        page.setFullPage(true);
                        page.setContentId(contentId);
                        page.setChapterId(chapters.get(adapterPos).getChapterId());
                        page.setHeight(pageHeight);
                        pages.add(page);
                        currentPageLines.clear();
                        remainingHeight = pageHeight;
                        titleLineCount = 0;
                    }
                    // An empty line still uses a full line height; it is added as "" and ends its
                    // paragraph at once.
                    remainingHeight -= space;

                    // Whole words are added while the line length stays within breakCount. If the
                    // first word alone is longer than breakCount, it is split mid-word at
                    // breakCount.
                    String[] words = paragraph.split(" ");
                    StringBuilder lineText = new StringBuilder();
                    for (int i = 0; i < words.length; i++) {
                        // Example: "ab cd" with breakCount 3 keeps "ab" plus its trailing space,
                        // length 3. Then "cd" would need 5 characters, so the line is "ab " and
                        // "cd" is left for the next line.
                        if (lineText.length() + words[i].length() <= breakCount) {
                            lineText.append(words[i]);
                            if (i < words.length - 1) {
                                lineText.append(" ");
                            }
                        } else {
                            break;
                        }
                    }
                    if (lineText.length() == 0 && !paragraph.isEmpty()) {
                        lineText.append(paragraph, 0, Math.max(1, breakCount));
                    }
                    // The stored line is cut from the paragraph at lineText's length, so any
                    // trailing space goes with this line and the rest starts at the next word.
                    currentPageLines.add(paragraph.substring(0, lineText.length()));
                    paragraph = (lineText.length() > 0) ? paragraph.substring(lineText.length()) : "";
                    if (paragraph.isEmpty())
                        break;
                }
                // titleLineCount is the number of lines on the page once the title is done. It
                // returns to 0 after each full page.
                if (isTitle) {
                    titleLineCount = currentPageLines.size();
                    isTitle = false;
                } else lineIndex++;
            }

            if (!currentPageLines.isEmpty()) {
                TextPage page = new TextPage();
                 page.setLines(new ArrayList<>(currentPageLines));
                 page.setContentId(contentId);
                 page.setChapterId(chapters.get(adapterPos).getChapterId());
                 page.setHeight(pageHeight - remainingHeight);

                // Example: pageHeight 1000 and lineSpace 50. Used height 700 becomes 800, while
                // 950 would pass 1000, so the page becomes full.
                float bottomMargin = page.getHeight() + (lineSpace * 2);
                if (bottomMargin > pageHeight) {
                     page.setFullPage(true);
                     page.setHeight(pageHeight);
                } else if (page.getHeight() + (lineSpace * 2) <= pageHeight) {
                     page.setHeight(page.getHeight() + (lineSpace * 2));
                }
                // When exactly one full page came before, the last page is forced to full height
                // as well.
                if (pages.size() == 1) {
                     page.setFullPage(true);
                     page.setHeight(pageHeight);
                }
                pages.add(page);
            }

            return pages;
        } catch (Exception e) {
            return null;
        }
    }

    public void setIsMoveStop(boolean isMoveStop) {
        this.moveStop = isMoveStop;
    }

    public boolean getIsMoveStop() {
        return this.moveStop;
    }

    // Render single page bitmap
    @NotNull
    public final Bitmap createPageBitmap(long pageIndex, TextPage page) {
        // A partial last page gets a shorter bitmap; the width is always the full view width.
        int pageHeight1 = (int) (page.isFullPage() ? pageHeight : page.getHeight());
        Bitmap bitmap;
        if (page.hasContent()) {
            // RGB_565 has no alpha, so bgColor is drawn first to fill every pixel.
            bitmap = Bitmap.createBitmap((int) viewRect.width(), pageHeight1, Bitmap.Config.RGB_565);
            Canvas bmpCanvas = new Canvas(bitmap);
            bmpCanvas.drawColor(bgColor);
            List<String> pageLines = page.getLines();
            float y = textPaint.getTextSize() + lineSpacing;
            for (int i = 0; i < pageLines.size(); i++) {
                String lineText = pageLines.get(i);
                int firstLineOfChapter = page.getTitleLineCount();
                // Title centering applies only to page index 0, and only to its first
                // titleLineCount lines. Other lines start at contentRect.left.
                if (pageIndex == 0) {
                    if (i < firstLineOfChapter) {
                        // Title lines are centered
                        float centerX = contentRect.centerX();
                        float startX = centerX - (titlePaint.measureText(lineText) / 2);
                        bmpCanvas.drawText(lineText, startX, y, titlePaint);
                    } else {
                        bmpCanvas.drawText(lineText, contentRect.left, y, textPaint);
                    }
                } else {
                    bmpCanvas.drawText(lineText, contentRect.left, y, textPaint);
                }
                y += (textPaint.getTextSize() + lineSpacing);
            }
        } else {
            // A page with no content shows a centered loading text at full content height instead.
            bitmap = Bitmap.createBitmap((int) viewRect.width(), (int) pageHeight, Bitmap.Config.RGB_565);
            Canvas bmpCanvas = new Canvas(bitmap);
            bmpCanvas.drawColor(bgColor);
            // chapter loading
            String loadingText = getContext().getString(R.string.loading);
            float w = titlePaint.measureText(loadingText);
            bmpCanvas.drawText(loadingText, viewRect.centerX() - w / 2, viewRect.centerY(), titlePaint);
        }
        return bitmap;
    }

}
