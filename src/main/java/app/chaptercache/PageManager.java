/*
 * Manages reading of a chaptered book: it measures the text area from the view size and margins,
 * splits each chapter's text into pages, renders pages to bitmaps and hands them to the active
 * page animation. Three page lists hold the chapter before, the current chapter and the chapter
 * after. Chapter text arrives through onChapterContent after the subclass's loadChapter runs, and
 * is routed by its position relative to chapterIndex. Paint, margin and mode setters re-paginate
 * the nearby chapters and drop cached bitmaps. Reading position is restored from the stored read
 * track and written back by saveReadRecord.
 */
package app.chaptercache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import a4.ReadSettings;

import page.TextPage;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.book.BookShelf;
import com.valtemex.hotnovel.bean.book.Bookbrack;
import com.valtemex.hotnovel.bean.book.ChapterData;
import com.valtemex.hotnovel.bean.book.ReadTrack;
import com.valtemex.hotnovel.db.SQL;
import com.valtemex.hotnovel.view.read.page.ComposeMode;
import com.valtemex.hotnovel.view.read.page.PageMode;
import com.valtemex.hotnovel.view.read.page.PageStyle;
import com.valtemex.hotnovel.view.read2.anim.BasePageAnim;
import com.valtemex.hotnovel.view.read2.anim.ScrollAnim;
import com.valtemex.hotnovel.view.read2.anim.SlideAnim;
import com.valtemex.hotnovel.view.read2.page.PageView;

import j2.DensityUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
 * [Bản tóm tắt]:
 * 
 *   PageManager tổng hợp logic đọc truyện
 *   (kết hợp PageView + SQL + BookShelf + PageAnim + ...)
 *   
 *   1) Xác định vùng nội dung ( contentRect, viewRect, contentWidth, contentHeight )
 *   2) Chia nội dung thành từng trang ( paginate(content, title) )
 *   3) Quản lý trạng thái (chương nào, trang nào), BookShelf,... 
 *   4) Chạy animation (SlideAnim, ScrollAnim)
 *   
 * */
public abstract class PageManager {

    /**
     * Callbacks to the reading screen; onPageCountChanged receives the zero-based page index and
     * the page count of the current chapter.
     */
    public interface PageListener {
        void onPrepare();
        void onReady();
        void onChaptersChanged(List<ChapterData> chapters); // lấy Chapters
        void onPageCountChanged(int page, int count);
        void onChapterLoaded(int chapter);
    }

    public Rect contentRect; // lấy vùng hợp lệ
    public RectF viewRect; // toàn màn kích thước thật màn
    /**
     * Width and height of contentRect, fixed once in loadSettings; paginate fills pages against
     * these and createPageBitmap sizes page bitmaps with contentHeight.
     */
    public float contentWidth, contentHeight;

    public Paint textPaint, titlePaint, infoPaint;
    public int backgroundColor;

    public PageView view;
    public BasePageAnim pageAnim;
    public int pageIndex = 0;

    /**
     * The three chapters around chapterIndex; any of them may be null before loading, and a single
     * unloaded TextPage serves as a placeholder after a chapter switch.
     */
    public List<TextPage> prevPages;
    public List<TextPage> curPages;
    public List<TextPage> nextPages;
    public int chapterIndex;

    /**
     * Chapter id to resume at, or -1 when none is known; setChapters uses it to pick the starting
     * chapterIndex.
     */
    public int savedChapterId = -1;

    /**
     * Keyed by page index within curPages only, so it is recycled or cleared whenever curPages is
     * replaced or the page look changes.
     */
    public HashMap<Integer, SoftReference<Bitmap>> bitmapCache = new HashMap<>();
    public Bitmap adjacentBitmap; // Bitmap dành  riêng cho chapter liền kề (prev, next)
    public int adjacentBitmapIndex; // index của chapter liền kề (chapterIndex - 1 hoặc + 1)
    private List<TextPage> adjacentPages; // danh sách trang đã dùng để vẽ adjacentBitmap

    /**
     * Bridge the animation uses to query page and chapter bounds and to request chapter switches.
     */
    public BasePageAnim.PageAnimCallback animCallback = new BasePageAnim.PageAnimCallback() {

        @Override
        public boolean hasNextPage() {
            // True only while another page of the current chapter follows; on the last page the
            // animation has to ask hasNextChapter instead.
            return curPages != null && !curPages.isEmpty() && pageIndex < curPages.size() - 1; 
        }

        @Override
        public boolean hasPrevPage() {
            return curPages != null && !curPages.isEmpty() && pageIndex > 0;
        }

        @Override
        public boolean hasPrevChapter() {
            return chapters != null && !chapters.isEmpty() && chapterIndex > 0;
        }

        @Override
        public boolean hasNextChapter() {
            return chapters != null && !chapters.isEmpty() && chapterIndex < chapters.size() - 1;
        }

        @Override
        public void switchChapter(BasePageAnim.ChapterAction action) {
            // Placeholder put in the slot that the shift leaves empty, so the animation can draw a
            // loading page until that chapter's text arrives.
            TextPage emptyPage = new TextPage();
            emptyPage.setLoaded(false);

            switch (action) {
                // Shifts the lists forward, for example chapterIndex 4 becomes 5: the old current
                // list becomes prev, the old next list becomes current, and next is reset to the
                // placeholder.
                case NEXT:
                    chapterIndex++;
                    prevPages = curPages;
                    curPages = nextPages;
                    nextPages = new ArrayList<>();
                    nextPages.add(emptyPage);
                    setCurrentPage(0);
                    break;

                // Shifts backwards and opens the previous chapter on its last page; if that list
                // is null the index falls back to 0.
                case LAST:
                    chapterIndex--;
                    nextPages = curPages;
                    curPages = prevPages;
                    // trang cuối của chương trước
                    int lastPageIndex = curPages != null ? curPages.size() - 1 : 0;
                    prevPages = new ArrayList<>();
                    prevPages.add(emptyPage);
                    setCurrentPage(lastPageIndex);
                    break;
            }

            // The new current chapter is still a placeholder, so its text is requested;
            // onChapterContent later replaces curPages and resets the page to 0.
            if (curPages != null && !curPages.isEmpty() && !curPages.get(0).isLoaded()) {
                loadChapter(chapterIndex);
            }

            refreshPage();

            // xử lý trường hợp ScrollAnim
            if (pageAnim instanceof ScrollAnim) {
                // Scroll mode is given the height of the page now shown so it can place its offset
                // in the new chapter; it stays 0 when no pages exist.
                float targetY = 0;
                if (curPages != null && !curPages.isEmpty()) {
                    targetY = curPages.get(pageIndex).getHeight();
                }
                ((ScrollAnim) pageAnim).onChapterSwitched(action, targetY);
            }

            if (pageAnim instanceof SlideAnim) {
                pageAnim.refresh();
            }

            // Reports the new chapter index to the listener through onChapterLoaded.
            onChapterRequested(chapterIndex);
        }

        @Override
        public boolean isFreeChapter(int position) {
            if (chapters == null || chapters.isEmpty() || position < 0 || position >= chapters.size()) {
                return false;
            }
            ChapterData chapter = chapters.get(position);
            // A chapter counts as free when its isFree value is 1 or 3; positions outside the list
            // are never free.
            return chapter.getIsFree() == 1 || chapter.getIsFree() == 3;
        }

        @Override
        public void onChapterRequested(int position) {
            listener.onChapterLoaded(position);
        }

        @Override
        public Rect getContentRect() {
            return PageManager.this.contentRect;
        }

        @Override
        public int getChapterIndex() {
            return chapterIndex;
        }

        @Override
        public int getPageIndex() {
            return pageIndex;
        }

        @Override
        public boolean hasNextPagesLoaded() {
            // Only checks that the list exists, so a list holding just the placeholder page also
            // counts as loaded.
            return nextPages != null;
        }
    };

    public List<ChapterData> chapters = new ArrayList<>();
    public int loadState = 1; // 1: loading, 2: loaded, 3: load fail, 4: parsing error
    public PageListener listener;

    public BasePageAnim getPageAnim() {
        return pageAnim;
    }

    /**
     * init runs inside the constructor and relies on view, viewRect and bookShelf, so they are
     * assigned first.
     */
    public PageManager(BookShelf bookShelf, PageView view, RectF viewRect, PageListener listener) {
        this.contentId = bookShelf.getContent_id();
        this.bookShelf = bookShelf;
        this.listener = listener;
        this.view = view;
        this.viewRect = viewRect;

        init();
    }

    public BookShelf bookShelf;
    public long contentId; // novel ID

    public int getPageIndex() {
        return pageIndex;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public List<TextPage> getCurPages() {
        return curPages;
    }

    public Bitmap getPageBitmap(int pageIndex) {
        // Three cases by index: inside curPages the page comes from bitmapCache; past the end it
        // is the first page of nextPages; below 0 it is the last page of prevPages. The parameter
        // hides the field, while recycleDistantBitmaps trims the cache around the field's
        // pageIndex.
        if (pageIndex >= 0 && curPages != null && curPages.size() > 0 && pageIndex < curPages.size()) {
            recycleDistantBitmaps();
            SoftReference<Bitmap> reference = bitmapCache.get(pageIndex);
            if (reference != null && reference.get() != null && !reference.get().isRecycled()) {
                return reference.get();
            } else {
                // A soft reference may have been cleared or recycled, so the page is drawn again
                // and stored under the same index.
                Bitmap bitmap = createPageBitmap(pageIndex, curPages);
                bitmapCache.put(pageIndex, new SoftReference<>(bitmap));
                return bitmap;
            }
        } else if (curPages != null && pageIndex > curPages.size() - 1 && nextPages != null && !nextPages.isEmpty()) {
            // Only one adjacent bitmap exists at a time. It is reused only while
            // adjacentBitmapIndex matches the requested neighbour chapter and it was drawn from the
            // same page list; otherwise it is recycled and redrawn.
            if (chapterIndex + 1 == adjacentBitmapIndex && adjacentPages == nextPages && adjacentBitmap != null && !adjacentBitmap.isRecycled()) {
                return adjacentBitmap;
            }

            if (adjacentBitmap != null && !adjacentBitmap.isRecycled()) {
                adjacentBitmap.recycle();
            }
            // The old neighbour bitmap was recycled just above; the index and page list recorded
            // here decide whether the next call may reuse this one.
            adjacentBitmapIndex = chapterIndex + 1;
            adjacentPages = nextPages;
            adjacentBitmap = createPageBitmap(0, nextPages);
            return adjacentBitmap;
        } else if (pageIndex < 0 && prevPages != null && !prevPages.isEmpty()) {
            if (chapterIndex - 1 == adjacentBitmapIndex && adjacentPages == prevPages && adjacentBitmap != null && !adjacentBitmap.isRecycled()) {
                return adjacentBitmap;
            }

            if (adjacentBitmap != null && !adjacentBitmap.isRecycled()) {
                adjacentBitmap.recycle();
            }

            adjacentBitmapIndex = chapterIndex - 1;
            adjacentPages = prevPages;
            // The page a reader reaches by moving backwards across a chapter boundary is that
            // chapter's last page.
            adjacentBitmap = createPageBitmap(prevPages.size() - 1, prevPages);
            return adjacentBitmap;
        }

        return null;
    }

    /**
     * Paints are created before settings are applied because the setters called from loadSettings
     * change paint size, colour and typeface; the read track is read last.
     */
    public final void init() {
        initPaints();
        loadSettings();
        loadReadTrack();
    }

    public final void initPaints() {
        textPaint = new Paint();
        titlePaint = new Paint();
        infoPaint = new Paint();
        extraPaint = new Paint();

        titlePaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.SERIF);
        // fontSize is still 0 here; setFontSize in loadSettings gives the text paint its real
        // size.
        textPaint.setTextSize(fontSize);
        titlePaint.setTextSize(DensityUtils.dp2px(view.getContext(), 25));
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        infoPaint.setTextSize(DensityUtils.dp2px(view.getContext(), 12));
    }

    /**
     * Only the chapter id is restored; the page within the chapter always starts at 0 once the
     * chapter loads.
     */
    public final void loadReadTrack() {
        ReadTrack readtrack = SQL.getInstance().getReadtrack(contentId);
        if (readtrack != null) {
            savedChapterId = readtrack.getChapter_id();
        }
    }

    public float lineHeight;
    public float titleLineHeight;
    public float textLineHeight;
    public PageMode pageMode;
    public ComposeMode composeMode;
    public Typeface typeface;

    public Paint extraPaint;
    public int fontSize;
    public int marginLeft, marginRight, marginTop, marginBottom;
    public float paragraphSpacing;

    public boolean nightMode;
    public PageStyle pageStyle;

    public ReadSettings settings;

    public final void loadSettings() {
        settings = ReadSettings.getInstance();
        // This density default is later replaced by the stored font size from the settings.
        fontSize = DensityUtils.dp2px(view.getContext(), 18);
        marginLeft = DensityUtils.dp2px(view.getContext(), 16);
        marginRight = DensityUtils.dp2px(view.getContext(), 16);
        marginTop = DensityUtils.dp2px(view.getContext(), 20); // khoảng cách từ toolbar tới content
        paragraphSpacing = DensityUtils.dp2px(view.getContext(), 15); // khoảng cách giữa các chapter lines

        // A banner needs more room at the bottom; if the dimension resource cannot be read, 50 dp
        // with a banner and 20 dp without it are used.
        boolean has_banner = bookShelf.getHas_banner() == 1;

        try {
            if (has_banner) {
                marginBottom = (int) view.getResources().getDimension(R.dimen.contentBuffer);
            } else {
                marginBottom = DensityUtils.dp2px(view.getContext(), 20);
            }
        } catch (Exception ignored) {
            marginBottom = DensityUtils.dp2px(view.getContext(), has_banner ? 50 : 20);
        }

        // For example a 1080 x 1920 view with 48 px side margins, 60 px top and 60 px bottom gives
        // the rectangle 48,60 to 1032,1860, so contentWidth 984 and contentHeight 1800.
        contentRect = new Rect(marginLeft, marginTop, (int) viewRect.right - marginRight, (int) viewRect.bottom - marginBottom);
        contentWidth = contentRect.width();
        contentHeight = contentRect.height();
        fontSize = settings.getFontSize();
        pageMode = settings.getPageMode();
        pageStyle = settings.getPageStyle();
        composeMode = settings.getComposeMode();
        nightMode = settings.isNightMode();
        typeface = settings.getTypeface();
        int typefaceIndex = settings.getTypefaceIndex();
        // setPageMode runs first because every later setter calls pageAnim.refresh and would fail
        // on a null animation. During construction chapters is still empty, so the preloads
        // triggered by these setters load nothing.
        setPageMode(pageMode);
        setFontSize(fontSize);
        setNightMode(nightMode);
        setComposeMode(composeMode);
        setPageStyle(pageStyle);
        setTypefaceIndex(typefaceIndex);
    }

    public void prevPage() {
        this.moveToPage(pageIndex - 1);
    }

    public void nextPage() {
        this.moveToPage(pageIndex + 1);
    }

    /**
     * After the switch the new previous slot holds only the placeholder, so the chapter before the
     * new current one is requested to fill it.
     */
    public void prevChapter() {
        this.animCallback.switchChapter(BasePageAnim.ChapterAction.LAST);
        if (chapterIndex > 0) {
            loadChapter(chapterIndex - 1);
        }
    }

    /**
     * Subclasses fetch the text of the given chapter and pass it to onChapterContent with the same
     * index.
     */
    public abstract void loadChapter(int chapterIndex);

    /**
     * Requests the chapter and its two neighbours; for index 0 only chapters 0 and 1 are
     * requested, and an empty chapter list requests nothing.
     */
    public void preloadChapters(int chapterIndex) {
        for (int i = chapterIndex - 1; i <= chapterIndex + 1; i++) {
            if (i >= 0 && i < chapters.size()) {
                loadChapter(i);
            }
        }
    }

    /**
     * With loadImmediate every page list and cached bitmap is dropped and the screen shows the
     * loading text until the new chapter's text arrives; without it only the preload runs and
     * chapterIndex stays unchanged.
     */
    public void jumpToChapter(int chapterIndex, boolean loadImmediate) {
        if (loadImmediate) {
            prevPages = null;
            curPages = null;
            nextPages = null;
            this.chapterIndex = chapterIndex;
            recycleAllBitmaps();
            pageAnim.reset();
            setLoadState(1);
        }
        preloadChapters(chapterIndex);
    }

    public void nextChapter() {
        this.animCallback.switchChapter(BasePageAnim.ChapterAction.NEXT);
        // Fills the new next slot, which switchChapter left as the placeholder.
        if (chapterIndex < chapters.size() - 1) {
            loadChapter(chapterIndex + 1);
        }
    }

    /**
     * Releases the neighbour bitmap, the animation and every cached page bitmap when the page
     * manager is no longer used.
     */
    public void recycle2() {
        if (adjacentBitmap != null) {
            adjacentBitmap.recycle();
            adjacentBitmap = null;
        }
        if (pageAnim != null) {
            pageAnim.release();
        }
        recycleAllBitmaps();
    }

    /**
     * The page counter and chapter name are drawn in both cases; pages are drawn only when
     * loadState is 2.
     */
    public void onDraw(Canvas canvas) {
        drawPageInfo(canvas);
        if (loadState == 2) {
            pageAnim.draw(canvas);
        } else {
            drawLoadingState(canvas);
        }
    }

    public void onTouchEvent(MotionEvent event) {
        pageAnim.onTouchEvent(event);
    }

    /**
     * Inside the current chapter only the index changes and the view redraws; outside it the move
     * crosses into the previous or next chapter if one exists, and otherwise nothing happens.
     */
    public void moveToPage(int pageIndex) {
        if (curPages != null && pageIndex < curPages.size() && pageIndex >= 0) {
            setCurrentPage(pageIndex);
            view.invalidate();
        } else {
            if (pageIndex < 0 && animCallback.hasPrevChapter()) {
                prevChapter();
            }

            if (pageIndex >= (curPages != null ? curPages.size() : 0) && animCallback.hasNextChapter()) {
                nextChapter();
            }
        }
    }

    public abstract void onPageChanged(int pageIndex);

    /**
     * The animation is reset after the cache is emptied so it fetches freshly drawn bitmaps
     * through getPageBitmap.
     */
    public void refreshPage() {
        recycleAllBitmaps();
        pageAnim.reset();
    }

    /**
     * Runs only when chapterIndex points into a non-empty chapter list.
     */
    public void saveReadRecord() {
        if (bookShelf != null && chapters != null && !chapters.isEmpty() && chapterIndex < chapters.size() && chapterIndex >= 0) {
            ChapterData chapter = chapters.get(chapterIndex);
            // The bookshelf entry is updated only when this book is already on the shelf; the read
            // track is written in every case.
            if (SQL.getInstance().hasBookbrack(bookShelf.getContent_id())) {
                Bookbrack bookBrack = new Bookbrack();
    
                bookBrack.setContent_id(bookShelf.getContent_id());
                bookBrack.setBook_name(bookShelf.getBook_name());
                bookBrack.setPoster(bookShelf.getPoster());
                bookBrack.setWords_num(bookShelf.getWords_num());
                bookBrack.setChapter_name(chapter.getChapterName());
                bookBrack.setChapter_id(chapter.getChapterId());
                bookBrack.setHas_mp3(bookShelf.getHas_mp3());
                bookBrack.setIs_free(bookShelf.getIs_free());
                // Progress counts chapters reached, for example chapterIndex 124 of 250 gives 125
                // / 250 * 100 = 50; chapterIndex 0 of 250 gives 0.4, cut to 0, stored as 1.
                int progress = (int) ((chapterIndex + 1) * 1.0f / chapters.size() * 100); 
                bookBrack.setProgress(progress != 0 ? progress : 1);

                SQL.getInstance().addBookbrack(bookBrack, false);
            }

            ReadTrack readTrack = new ReadTrack();
            readTrack.setContent_id(bookShelf.getContent_id());
            readTrack.setBook_name(bookShelf.getBook_name());
            readTrack.setPoster(bookShelf.getPoster());
            readTrack.setChapter_name(chapter.getChapterName());
            readTrack.setChapter_id(chapter.getChapterId());

            SQL.getInstance().addReadTrack(readTrack);
        }
    }

    public void stopAnim() {
        if (pageAnim != null) {
            pageAnim.abortAnim();
        }
    }

    public void setSavedChapterId(int savedChapterId) {
        this.savedChapterId = savedChapterId;
    }

    /**
     * Paragraph spacing adds to each line height in paginate, so a new mode re-paginates the
     * nearby chapters.
     */
    public void setComposeMode(ComposeMode mode) {
        switch (mode) {
            case MODE_0:
                paragraphSpacing = DensityUtils.dp2px(view.getContext(), 5);
                break;
            case MODE_1:
                paragraphSpacing = DensityUtils.dp2px(view.getContext(), 7);
                break;
            case MODE_2:
                paragraphSpacing = DensityUtils.dp2px(view.getContext(), 8);
                break;
            case MODE_3:
                paragraphSpacing = DensityUtils.dp2px(view.getContext(), 10);
                break;
            case MODE_4:
                paragraphSpacing = DensityUtils.dp2px(view.getContext(), 15);
                break;
        }
        settings.setComposeMode(mode);
        bitmapCache.clear();
        preloadChapters(chapterIndex);
        pageAnim.refresh();
    }

    /**
     * The listener is told only when the current chapter has pages, so the index can change
     * without a notification while curPages is null.
     */
    public void setCurrentPage(int index) {
        pageIndex = index;
        if (curPages != null) {
            listener.onPageCountChanged(pageIndex, curPages.size());
        }
    }

    /**
     * The typeface comes back from settings by index and is applied to both body and title paints
     * before the chapters are paginated again.
     */
    public void setTypefaceIndex(int typefaceIndex) {
        settings.setTypefaceIndex(typefaceIndex);
        Typeface typeface = settings.getTypeface();
        this.typeface = typeface;
        textPaint.setTypeface(typeface);
        titlePaint.setTypeface(typeface);
        preloadChapters(chapterIndex);
        bitmapCache.clear();
        pageAnim.refresh();
    }

    /**
     * setPageStyle reads nightMode, so the flag is set before the current style is applied again.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        settings.setNightMode(nightMode);
        setPageStyle(pageStyle);
    }

    /**
     * The previous animation is released first; SIMULATION shares SlideAnim with SLIDE, and any
     * mode not listed falls back to ScrollAnim.
     */
    public void setPageMode(PageMode pageMode) {
        if (pageAnim != null) {
            pageAnim.release(); 
        }

        switch (pageMode) {
            case SLIDE:
                pageAnim = new SlideAnim(this, view, animCallback);
                break;

            case SIMULATION:
                pageAnim = new SlideAnim(this, view, animCallback);
                break;

            case SCROLL:
                pageAnim = new ScrollAnim(this, view, animCallback);
                break;

            default:
                pageAnim = new ScrollAnim(this, view, animCallback);
                break;
        }

        settings.setPageMode(pageMode);
        pageAnim.refresh();
    }

    public void setPageStyle(PageStyle style) {
        int backgroundId;
        int fontColorId;

        // Night mode ignores the style's colours and uses a black background with the mainDay
        // colour for text; the chosen style is still stored for later.
        if (nightMode) {
            backgroundId = android.R.color.black;
            fontColorId = R.color.mainDay;
        } else {
            backgroundId = style.getBgColor();
            fontColorId = style.getFontColor();
        }

        int fontColor = ContextCompat.getColor(view.getContext(), fontColorId);
        backgroundColor = ContextCompat.getColor(view.getContext(), backgroundId);

        view.setBackgroundResource(backgroundId);
        textPaint.setColor(fontColor);
        titlePaint.setColor(fontColor);
        infoPaint.setColor(fontColor);

        pageStyle = style;
        settings.setPageStyle(style);
        bitmapCache.clear();
        // Clearing adjacentPages makes the identity check in getPageBitmap fail, so the neighbour
        // page is redrawn in the new colours.
        adjacentPages = null;
        view.invalidate();
        pageAnim.refresh();
    }

    /**
     * Any state other than 2 makes onDraw show the text from drawLoadingState.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        view.invalidate();
    }

    /**
     * Text size changes line breaks and line heights, so the nearby chapters are paginated again
     * and cached pages are dropped.
     */
    public void setFontSize(int fontSize) {
        settings.setFontSize(fontSize);
        textPaint.setTextSize(fontSize);
        preloadChapters(chapterIndex);
        bitmapCache.clear();
        pageAnim.refresh();
    }

    /**
     * Returns null for empty content or when pagination throws, the latter also setting loadState
     * to 4. The title is laid out first with titlePaint, then every paragraph with textPaint, and
     * a page closes when the next line would not fit in contentHeight.
     */
    public final List<TextPage> paginate(String content, String title) {
        if (!TextUtils.isEmpty(content)) {
            try {

                List<TextPage> pages = new ArrayList<>();
                List<String> lines = new ArrayList<>();

                // Doubling every newline puts an empty paragraph between text paragraphs and
                // before the first one: "A\nB" becomes "\n\nA\n\nB", split into "", "", "A", "",
                // "B". Each empty paragraph yields one empty line, a blank gap one text line high.
                content = "\n" + content;
                content = TextUtils.join("\n\n", content.split("\n"));

                // Height still free on the page being filled; it restarts at contentHeight for
                // each new page.
                float topHeight = contentHeight;
                titleLineHeight = titlePaint.getTextSize() + paragraphSpacing;
                textLineHeight = textPaint.getTextSize() + paragraphSpacing;

                int j = 0; // số dòng của title
                // neu co title thi lay theo title
                boolean hasTitle = true;

                // The first pass lays out the title without advancing i; after it hasTitle is
                // false and the loop walks the paragraphs.
                for (int i = 0; hasTitle || i < content.split("\n").length; ) {
                    
                    String paragraph = hasTitle ? title : content.split("\n")[i];

                    do {
                        // breakText gives how many characters fit in contentWidth; the word loop
                        // below uses that count as a character budget for the line.
                        int textSize = hasTitle ? titlePaint.breakText(paragraph, 0, paragraph.length(), true, contentWidth, null)
                                : textPaint.breakText(paragraph, 0, paragraph.length(), true, contentWidth, null);

                        lineHeight = hasTitle ? titleLineHeight : textLineHeight;

                        // The line does not fit, so the lines gathered so far become a full-height
                        // page; the title line count j is stored only on the page being closed and
                        // then cleared.
                        if (topHeight - lineHeight < 0) {
                            TextPage page = new TextPage();
                            page.setTitleLineCount(j);
                            j = 0;
                            page.setLines(new ArrayList<>(lines));
                            page.setFullHeight(true);
                            page.setContentId(contentId);
                            page.setChapterId(chapters.get(chapterIndex).getChapterId());
                            page.setHeight(contentHeight);
                            pages.add(page);
                            lines.clear();
                            topHeight = contentHeight;
                        }
                        topHeight -= lineHeight;

                        String[] words = paragraph.split(" ");
                        StringBuilder lineBuilder = new StringBuilder();

                        // Whole words are added while the builder length plus the next word stays
                        // within the budget. With a budget of 10, "hello world again" gives the
                        // line "hello " (6 characters) because 6 + 5 exceeds 10, leaving "world
                        // again" for the next pass.
                        for (int i2 = 0; i2 < words.length; i2++) {
                            String word = words[i2];
                            if (lineBuilder.length() + word.length() <= textSize) {
                                lineBuilder.append(word);
                                if (i2 < words.length - 1) {
                                     lineBuilder.append(" ");
                                }
                            } else {
                                break;
                            }
                            if (i2 == words.length - 1) {
                                break;
                            }
                        }

                        // A first word longer than the budget is cut at the budget, at least one
                        // character, so each pass consumes text and the loop ends.
                        if (lineBuilder.length() == 0 && paragraph.length() > 0) {
                            lineBuilder.append(paragraph, 0, Math.max(textSize, 1));
                        }
                        // The line is taken from the paragraph by length, so the trailing space
                        // stays at the end of the line and the next line starts at the next word.
                        lines.add(paragraph.substring(0, lineBuilder.length()));
                        paragraph = lineBuilder.length() > 0 ? paragraph.substring(lineBuilder.length()) : "";
                    } while (paragraph.length() > 0);

                    // j records how many lines the title took so createPageBitmap can draw them
                    // with the title paint.
                    if (hasTitle) {
                        j = lines.size();
                    } else {
                        i++;
                    }
                    hasTitle = false;
                }

                // The lines left over form the last page, whose height is the space used plus room
                // for two text lines, capped at contentHeight.
                if (lines.size() != 0) {
                    TextPage page = new TextPage();

                    page.setLines(new ArrayList<>(lines));
                    page.setContentId(contentId);
                    page.setChapterId(chapters.get(chapterIndex).getChapterId());
                    pages.add(page);

                    page.setHeight(contentHeight - topHeight);

                    // For example with contentHeight 1000 and textLineHeight 60, 700 used becomes
                    // 820, while 900 used would give 1020 and is set to full height 1000.
                    if (page.getHeight() + textLineHeight * 2 > contentHeight) {
                        page.setFullHeight(true);
                        page.setHeight(contentHeight);
                    } else if (page.getHeight() + textLineHeight * 2 <= contentHeight) {
                        page.setHeight(page.getHeight() + textLineHeight * 2);
                    }

                    // A chapter that fits on one page is always given the full content height.
                    if (pages.size() == 1) {
                        page.setFullHeight(true);
                        page.setHeight(contentHeight);
                    }
                }

                return pages;
            } catch (Exception e) {
                setLoadState(4);
            }
        }
        return null;
    }

    /**
     * The listener sees the new list before chapterIndex is moved to the saved chapter; if the
     * saved id is absent the current index is kept.
     */
    public void setChapters(List<ChapterData> data) {
        if (chapters == null) {
            chapters = new ArrayList<>();
        }
        chapters.clear();
        chapters.addAll(data);

        if (listener != null) {
            listener.onChaptersChanged(chapters);
        }

        if (chapters != null && !chapters.isEmpty()) {
            if (savedChapterId != -1) {
                for (int i= 0; i < chapters.size(); i++) {
                    if (chapters.get(i).getChapterId() == savedChapterId) {
                        chapterIndex = i;
                        break;
                    }
                }
            }
            preloadChapters(chapterIndex);
        }
    }

    /**
     * Runs only when more than three bitmaps are cached and keeps indices within one of the
     * current page. For example keys 3, 4, 5, 6 with pageIndex 4 recycle and remove only 6.
     */
    public final void recycleDistantBitmaps() {
        List<Integer> indices;
        int size = bitmapCache.size();

        if (size > 3) {
            indices = new ArrayList<>(bitmapCache.keySet());

            for (int i = 0; i < indices.size(); i++) {
                Integer index = indices.get(i);
                SoftReference<Bitmap> bitmapRef = bitmapCache.get(index);
                Bitmap bmp = null;
                if (bitmapRef != null && bitmapRef.get() != null) {
                    bmp = bitmapRef.get();
                }

                if (index > pageIndex + 1 || index < pageIndex - 1) {
                    if (bmp != null && bmp.isRecycled() == false) {
                        bmp.recycle();
                    }
                    bitmapCache.remove(index);
                }
            }
        }
    }

    /**
     * Recycles every live bitmap before clearing the map, then asks the runtime for a garbage
     * collection.
     */
    public final void recycleAllBitmaps() {
        for (SoftReference<Bitmap> ref : bitmapCache.values()) {
            if (ref.get() != null) {
                ref.get().recycle();
            }
        }
        bitmapCache.clear();
        System.gc();
    }

    /**
     * Text is routed by the chapter's position relative to chapterIndex; text for any other
     * chapter is dropped. Only the current chapter changes loadState, resets the page to 0 and
     * redraws.
     */
    public void onChapterContent(String content, int chapterIndex, boolean isDownload) {
        String title = chapters.get(chapterIndex).getChapterName();
        if (this.chapterIndex + 1 == chapterIndex) {
            nextPages = paginate(content, title);
        } else if (this.chapterIndex == chapterIndex) {
            curPages = paginate(content, title);
            // When pagination returns null the load state is left as it was, either still loading
            // or 4 set by paginate.
            if (curPages != null) {
                setLoadState(2);
            }
            setCurrentPage(0);
            refreshPage();
            pageAnim.refresh();
            listener.onChapterLoaded(chapterIndex);
        } else if (this.chapterIndex - 1 == chapterIndex) {
            prevPages = paginate(content, title);
        }
    }

    public RectF getVRect() {
        return viewRect;
    }

    /**
     * Draws the page counter right-aligned at the content's right edge in the band above the
     * content, with the chapter name on the left in the width that remains.
     */
    public final void drawPageInfo(Canvas canvas) {
        float textRight = marginLeft + contentWidth;
        // Centre of the top margin; the line below turns that centre into a baseline that
        // vertically centres the info text.
        float textTop = 1 * marginTop * 0.5f;
        String pageInfo = curPages == null ? "0/0" : pageIndex + 1 + "/" + curPages.size();

        Paint.FontMetrics fontMetrics = infoPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        textTop += fontHeight / 2 - fontMetrics.bottom;

        float textWidth = infoPaint.measureText(pageInfo);

        canvas.drawText(pageInfo, textRight - textWidth, textTop, infoPaint);

        if (chapters!= null && !chapters.isEmpty() && chapterIndex < chapters.size() && chapterIndex >= 0) {
            float maxWidth = contentWidth - textWidth;
            String chapterName = chapters.get(chapterIndex).getChapterName(); // lấy title chapter
            if (!TextUtils.isEmpty(chapterName)) {
                int maxCharCount = chapterName.length();

                // Characters are dropped from the end until the name is narrower than the space
                // left of the counter; if nothing fits, no name is drawn.
                while (maxCharCount > 0 && !(infoPaint.measureText(chapterName, 0, maxCharCount) < maxWidth)) {
                    maxCharCount--;
                }

                if (maxCharCount > 0) {
                    String subTitle = chapterName.substring(0, maxCharCount);
                    canvas.drawText(subTitle, marginLeft, textTop, infoPaint);
                }
            }
        }
    }

    /**
     * Shows "Load Fail" for state 3, "Parsing error" for state 4 and "Loading" for any other
     * state, centred on the whole view.
     */
    public final void drawLoadingState(Canvas canvas) {
        // draw other hint such as loading ....
        String loadingText = "Loading";

        switch (loadState) {
            case 3:
                loadingText = "Load Fail";
                break;
            case 4:
                loadingText = "Parsing error";
                break;
        }

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        float baseline = viewRect.centerY() + fontHeight / 2 - fontMetrics.bottom;
        float textWidth = textPaint.measureText(loadingText);

        canvas.drawText(loadingText, viewRect.centerX() - textWidth / 2, baseline, textPaint);
    }

    /**
     * Also stores the current chapter's id as savedChapterId; when chapterIndex is out of range
     * the last saved id, possibly -1, is returned.
     */
    public int getCurrentChapterId() {
        if (chapters.size() > chapterIndex && chapterIndex >= 0) {
            savedChapterId = chapters.get(chapterIndex).getChapterId();
        }

        return savedChapterId;
    }

    /**
     * Draws one page on a bitmap as wide as the view; a placeholder page gets full content height
     * with "Loading" centred, a loaded page gets its own height. If drawing throws, the bitmap
     * created so far is returned, or null if creation itself failed.
     */
    public final Bitmap createPageBitmap(int index, List<TextPage> pages) {
        TextPage page = pages.get(index);
        boolean isFullHeight = page.isFullHeight();
        float totalHeight = isFullHeight ? contentHeight : page.getHeight();

        // A height that casts to 0 is replaced by contentHeight because a bitmap cannot have zero
        // height.
        int safeHeight = (int) totalHeight;
        if (safeHeight == 0) {
            safeHeight = (int) contentHeight;
        }

        Bitmap bitmap = null;
        try {
            if (!page.isLoaded()) {
                bitmap = Bitmap.createBitmap((int) viewRect.width(), (int) contentHeight, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(backgroundColor);
                String loading = "Loading";
                float textWidth = titlePaint.measureText(loading);
                canvas.drawText(loading, viewRect.centerX() - textWidth / 2, viewRect.centerY(), titlePaint);
            } else {
                bitmap = Bitmap.createBitmap((int) viewRect.width(), safeHeight, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(backgroundColor);

                // Each line is drawn with its baseline at top, starting at marginTop, and top
                // grows by the title or text line height used in paginate.
                float top = 0.0f + marginTop;
                List<String> lines = page.getLines();

                for (int i = 0; i < lines.size(); i++) {
                    String text = lines.get(i);
                    int titleLineCount = page.getTitleLineCount();
                    float lineHeight;
                    // Title lines exist only at the start of a chapter, so only page 0 centres its
                    // first titleLineCount lines with the title paint.
                    if (index == 0 && i < titleLineCount) {
                        Paint titlePaint = this.titlePaint;
                        float baseline = top;
                        float lineWidth = titlePaint.measureText(text);
                        canvas.drawText(text, contentRect.centerX() - lineWidth / 2, baseline, titlePaint);
                        lineHeight = titleLineHeight;
                    } else {
                        // Body lines start at the content's left edge, which accounts for the left
                        // margin because the bitmap spans the full view width.
                        canvas.drawText(text, contentRect.left, top, textPaint);
                        lineHeight = textLineHeight;
                    }
                    top += lineHeight;
                }
            }
        } catch (Exception ignored) {
        }
        return bitmap;
    }
}
