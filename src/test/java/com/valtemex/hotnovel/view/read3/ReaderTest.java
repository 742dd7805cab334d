/*
 * Exercises ReadActivity end to end. A book is opened either the long way, through the launcher's
 * Library shelf, or directly with the intent the shelf would build. The helpers then find the page
 * list of the chapter on screen inside the ViewPager2 of chapters. Tests check the shown text
 * against the server's data file, as well as page turns and chapter jumps, saving and restoring
 * the position, the listen button, paid chapters with enough and too few coins, font and colour
 * settings, and splitting a paragraph that has no spaces. openFromShelf calls firstStart itself;
 * open does not.
 */
package com.valtemex.hotnovel.view.read3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.StartHost;
import com.valtemex.hotnovel.bean.book.BookEntity;
import com.valtemex.hotnovel.bean.book.ReadTrack;
import com.valtemex.hotnovel.bean.read.ReadContentEntity;
import com.valtemex.hotnovel.db.SQL;
import com.valtemex.hotnovel.view.detail.BookDetailActivity;
import com.valtemex.hotnovel.view.listen.ReadListenActivity;
import com.valtemex.hotnovel.view.read.page.PageStyle;
import com.valtemex.hotnovel.view.main.MainActivity;
import com.valtemex.hotnovel.view.read3.adapter.ReadPageAdapter;
import com.valtemex.hotnovel.view.store.StoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import api.ApiClient;
import api.UserManager;
import app.util.JsonUtil;
import page.TextPage;
import setting.ReadSettings;
import stubserver.RecordedRequest;

/**
 * The reader opened as the bookshelf opens it, against the stand-in server. Text measuring needs
 * the native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest extends StartHost {

    /**
     * Key of this test's visitor, used to ask the server for the balance and to build request
     * bodies.
     */
    private String ltk;

    @Before
    public void setUp() {
        // a new visitor account, with the server's starting coins
        ltk = visitor();
    }

    @Test
    public void opensTheFirstChapterTurnsPagesAndJumpsToAChosenChapter() {
        ReadActivity reader = openFromShelf(104);

        ReadPageAdapter pages = shownPages(reader);
        // The first page must begin with the chapter title and hold the first paragraph of chapter
        // index 0, compared by its first 20 characters.
        assertTrue(pageText(pages, 0).startsWith("Chapter 1"));
        assertTrue(pageText(pages, 0).contains(paragraph(104, 0, 0)));
        // Only ReadContentEntity items are text pages, so other kinds of adapter items do not
        // count toward the counter's total; seven text pages would give "1/7".
        long textPages = pages.getData().stream().filter(item -> item instanceof ReadContentEntity).count();
        assertEquals("1/" + textPages, reader.pageCount.getText().toString());
        // the page is drawn: its bitmap is not all background
        Bitmap page = ((BitmapDrawable) ((ImageView) shownPageList(reader).getChildAt(0)).getDrawable()).getBitmap();
        assertTrue(hasInk(page));

        // Scrolling by one page height moves the counter from page 1 to page 2.
        pageDown(reader);
        assertTrue(reader.pageCount.getText().toString().startsWith("2/"));

        // Index 2 is the third row of the chapter list. Its first paragraph must then open the
        // first page, and the chapter label must show the same row's name.
        chooseChapter(reader, 2);
        assertTrue(pageText(shownPages(reader), 0).contains(paragraph(104, 2, 0)));
        assertEquals(reader.chapterAdapter.getData().get(2).getChapterName(), reader.currentChapter.getText().toString());
    }

    @Test
    public void progressIsSavedOnPauseAndReopeningStartsThere() {
        // The controller is kept so the test can drive the activity's lifecycle to its end.
        ActivityController<ReadActivity> first = open(105);
        ReadActivity reader = first.get();
        chooseChapter(reader, 1);
        pageDown(reader);
        int chapterId = reader.chapterAdapter.getData().get(1).getChapterId();
        // Pausing is when the position is saved. Destroying the activity makes the next open read
        // it from the database rather than from this instance.
        first.pause().stop().destroy();

        // The stored track holds the chapter's id and the 0-based page: one page down from the
        // start of chapter index 1 gives last_pos 1.
        ReadTrack track = SQL.getInstance().getReadtrack(105);
        assertEquals(chapterId, track.getChapter_id());
        assertEquals(1, track.getLast_pos());

        ReadActivity again = open(105).get();
        // Lets the restore run before the checks.
        idle();
        // Reopening lands on chapter index 1 and scrolls its page list so page index 1 is the
        // first visible. The counter shows this as "2/".
        assertEquals(1, again.readPage.viewPager.getCurrentItem());
        LinearLayoutManager layout = (LinearLayoutManager) shownPageList(again).getLayoutManager();
        assertEquals(1, layout.findFirstVisibleItemPosition());
        assertTrue(again.pageCount.getText().toString().startsWith("2/"));
    }

    @Test
    public void theListenButtonOfABookWithAudioOpensThePlayerOnIt() {
        ReadActivity reader = openFromShelf(101);
        View listen = reader.findViewById(R.id.read_tv_listener);
        // Book 101 has audio, so the listen button is on screen.
        assertTrue(listen.isShown());

        click(listen);
        // The player is started for a result. 0 is only the default, so the check fails if the
        // bookId extra is missing.
        Intent player = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(ReadListenActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(101L, player.getLongExtra("bookId", 0));
    }

    @Test
    public void aChapterChosenInTheDetailOpensThereAndTheShelfStillResumesAtTheSavedPage() {
        ReadActivity reader = openFromShelf(104);
        click(reader.menu);
        click(reader.menuView.findViewById(R.id.content));
        // The menu's contents entry starts BookDetailActivity through the application, so that
        // intent is taken from the application's shadow.
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitUntil("the chapters", () -> !detail.chapters.isEmpty());
        click(detail.findViewById(R.id.ll_chapter));
        // The detail screen starts the chapter list for a result.
        IntentForResult choose = shadowOf(detail).getNextStartedActivityForResult();
        ChapterChooseActivity list = Robolectric.buildActivity(ChapterChooseActivity.class, choose.intent).setup().get();
        // Waits until row 3 is laid out, because its view holder is null before then.
        waitUntil("the rows", () -> list.recyclerView.findViewHolderForAdapterPosition(3) != null);
        click(list.recyclerView.findViewHolderForAdapterPosition(3).itemView);
        // Robolectric does not pass results between activities built separately. The list's result
        // code and intent are handed to the detail screen by hand, and the detail screen then
        // starts the reader on the chosen chapter.
        shadowOf(detail).receiveResult(choose.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        ActivityController<ReadActivity> chosen = Robolectric.buildActivity(ReadActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup();
        waitUntil("the chosen chapter", () -> shownPages(chosen.get()) != null);
        // The reader opens on chapter index 3, the row tapped in the list.
        assertEquals(3, chosen.get().readPage.viewPager.getCurrentItem());
        assertTrue(pageText(shownPages(chosen.get()), 0).contains(paragraph(104, 3, 0)));
        pageDown(chosen.get());
        // Turning one page, then pausing, saves chapter 3 at page index 1.
        chosen.pause().stop().destroy();

        // Opening from the shelf must now resume at chapter 3, page 2, which is the position saved
        // by the reader opened from the detail screen.
        ReadActivity again = openFromShelf(104);
        idle();
        assertEquals(3, again.readPage.viewPager.getCurrentItem());
        assertTrue(again.pageCount.getText().toString().startsWith("2/"));
    }

    @Test
    public void paidChapterOpensOnlyAfterTheServerSpentTheCoins() {
        // the third chapter of book 103 costs 25 coins
        ReadActivity reader = open(103).get();
        // Index 2 is the paid third chapter.
        chooseChapter(reader, 2);
        // The price panel is ready once the balance label shows the starting 100 coins; blance is
        // the field's name.
        waitUntil("the price panel", () -> reader.blance.getText().toString().contains("100"));
        assertEquals(View.VISIBLE, reader.payView.getVisibility());
        // Before payment the second paragraph (index 1) must be absent from the chapter's content.
        assertFalse(chapterText(reader, 2).contains(paragraph(103, 2, 1)));

        tapPay(reader);
        // getIsFree becomes 3 once the chapter is bought. chapterText is checked for null first,
        // because the content can be unset until it is loaded.
        waitUntil("the unlocked chapter", () -> reader.chapterAdapter.getData().get(2).getIsFree() == 3
                && chapterText(reader, 2) != null && chapterText(reader, 2).contains(paragraph(103, 2, 1)));
        // 100 - 25 = 75 coins are left on the server.
        assertEquals(75, balance(ltk));
        assertEquals(View.GONE, reader.payView.getVisibility());
    }

    @Test
    public void tooFewCoinsLeaveTheChapterLockedAndOpenTheStore() {
        // 100 - 30 - 35 leaves 35 coins, short of the 40 of the fifth chapter
        buy(101, 10103);
        // Buying chapters 10103 and 10104 through the API, before the reader opens, is what takes
        // the balance under the fifth chapter's price.
        buy(101, 10104);
        ReadActivity reader = open(101).get();
        chooseChapter(reader, 4);
        // The panel is ready once it shows the 35 coins left.
        waitUntil("the price panel", () -> reader.blance.getText().toString().contains("35"));

        // Requests recorded from this index on are the ones the tap causes; paths(sent) lists only
        // those.
        int sent = server.getRequests().size();
        tapPay(reader);
        // the refused buy, then the price panel again with the balance
        waitUntil("the refused buy", () -> paths(sent).contains("/book/chapter/buy") && paths(sent).endsWith("/saldo/getSaldo"));
        // Lets the refused buy's handling finish and start the store.
        idle();
        // the store is offered, for a result (request code 2) that retries the purchase
        IntentForResult store = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(StoreActivity.class.getName(), store.intent.getComponent().getClassName());
        assertEquals(2, store.requestCode);
        // Nothing was spent: the balance stays at 35 and the chapter keeps isFree 2, its value
        // while locked. The panel stays, and the second paragraph is still absent.
        assertEquals(35, balance(ltk));
        assertEquals(2, reader.chapterAdapter.getData().get(4).getIsFree());
        assertEquals(View.VISIBLE, reader.payView.getVisibility());
        assertFalse(chapterText(reader, 4).contains(paragraph(101, 4, 1)));
    }

    @Test
    public void settingsChangeTheFontSizeAndThePageColours() {
        ReadActivity reader = open(102).get();
        // Characters on the first page at the current size, to compare after enlarging the font.
        int charsBefore = pageText(shownPages(reader), 0).length();
        int sizeBefore = ReadSettings.getInstance().getTextSize();

        reader.readTvSetting.performClick();
        idle();
        // The settings button's dialog is the latest one shown.
        ReadSettingDialog dialog = (ReadSettingDialog) ShadowDialog.getLatestDialog();
        dialog.mTvFontPlus.performClick();
        dialog.mTvFontPlus.performClick();
        // Two font steps make the chapter lay out again, so the test waits until the page list is
        // shown anew.
        waitUntil("the pages laid out again", () -> shownPages(reader) != null);
        idle();
        int size = ReadSettings.getInstance().getTextSize();
        assertTrue(size > sizeBefore);
        // The reader's paint must use exactly the saved size, with a delta of 0.
        assertEquals(size, reader.readPage.textPaint.getTextSize(), 0);
        // fewer characters fit on the first page
        assertTrue(pageText(shownPages(reader), 0).length() < charsBefore);

        // Row 2 of the background list is PageStyle.BG_2, whose colour is read_bg_2. That colour
        // must reach the setting, the page's bgColor and the layout background.
        dialog.mRvBg.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        int colour = ContextCompat.getColor(reader, R.color.read_bg_2);
        assertEquals(PageStyle.BG_2, ReadSettings.getInstance().getPageStyle());
        assertEquals(colour, reader.readPage.bgColor);
        assertEquals(colour, ((ColorDrawable) reader.layoutBackground.getBackground()).getColor());
    }

    @Test
    public void aParagraphWithoutSpacesWiderThanThePageIsSplitNotDropped() {
        ReadActivity reader = open(102).get();
        // 300 x's with no space give word wrapping no break point, and the run is wider than a
        // line.
        String run = String.join("", Collections.nCopies(300, "x"));

        StringBuilder shown = new StringBuilder();
        // splitPages is called directly, with no chapter or screen state needed beyond the open
        // reader.
        for (TextPage page : reader.readPage.splitPages(run, "Title", 0)) {
            shown.append(String.join("", page.getLines()));
        }
        // All lines joined back must contain the whole run, so no character was lost at the forced
        // breaks. The message shows what was kept.
        assertTrue(shown.toString(), shown.toString().contains(run));
    }

    /**
     * Takes the top-left pixel as the background and compares every second pixel in each direction
     * with it. Any pixel that differs counts as drawn text, and a blank page returns false.
     */
    private static boolean hasInk(Bitmap bitmap) {
        int background = bitmap.getPixel(0, 0);
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (bitmap.getPixel(x, y) != background) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Taps the chapter row at the 0-based index in the category list. It then waits until the
     * pager is on that index and the chapter's page list is laid out.
     */
    private static void chooseChapter(ReadActivity reader, int index) {
        reader.readIvCategory.findViewHolderForAdapterPosition(index).itemView.performClick();
        waitUntil("the chosen chapter", () -> reader.readPage.viewPager.getCurrentItem() == index && shownPages(reader) != null);
        idle();
    }

    /**
     * Scrolls the chapter on screen one page down, as a drag would.
     */
    private static void pageDown(ReadActivity reader) {
        RecyclerView pageList = shownPageList(reader);
        // Scrolls by the first child's height, which is one page, since each child of the list is
        // a page.
        pageList.scrollBy(0, pageList.getChildAt(0).getHeight());
        idle();
    }

    /**
     * Taps the pay button a second after the panel came up: the button ignores taps within a
     * second of the clock's start, and the test clock starts near zero.
     */
    private static void tapPay(ReadActivity reader) {
        // Advances the main looper one second, running anything due in that time, before the tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        reader.pay_parent.performClick();
    }

    /**
     * Joins the paths of the requests recorded from index from on, with single spaces between them
     * and trimmed, e.g. "/book/chapter/buy /saldo/getSaldo". endsWith can then check the last
     * request.
     */
    private static String paths(int from) {
        StringBuilder paths = new StringBuilder();
        for (RecordedRequest request : server.getRequests().subList(from, server.getRequests().size())) {
            paths.append(request.getPath()).append(' ');
        }
        return paths.toString().trim();
    }

    private static String chapterText(ReadActivity reader, int index) {
        // getContent can be null while the chapter's text is not loaded.
        return reader.readPage.chapters.get(index).getContent();
    }

    private static void buy(long bookId, int chapterId) {
        // send returns the callback's reply. A reply with a balance key counts as a successful
        // purchase, and any other reply fails the test with the reply shown.
        JSONObject reply = send(cb -> ApiClient.getChapterApi().buyChapter(UserManager.getInstance().getUserId(), bookId, chapterId, cb));
        assertTrue(reply.toString(), reply.containsKey("balance"));
    }

    /**
     * From the start: the launcher's Library tab shows the book on the visitor's shelf on the
     * server, and a tap on it opens the reader.
     */
    private ReadActivity openFromShelf(long bookId) {
        firstStart();
        JSONObject add = body(ltk);
        add.put("operator", 1);
        add.put("bookId", bookId);
        // With operator 1 the request puts the book on the visitor's shelf on the server, before
        // the launcher starts.
        post("/user/info/bookshelf", add);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        RecyclerView shelf = main.findViewById(R.id.recyclerview_bookshel);
        String name = book(bookId).getString("name");
        // The book's name from the data file is what the shelf row must show.
        waitUntil("the book on the shelf", () -> texts(shelf).contains(name));
        // the tap opens the reader once the book's info arrives: what was started before it (the
        // notification permission request, an earlier screen) is not the reader
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        // Clicks every row whose texts include the name; a book listed twice would be tapped
        // twice.
        for (int i = 0; i < shelf.getChildCount(); i++) {
            if (texts(shelf.getChildAt(i)).contains(name)) {
                click(shelf.getChildAt(i));
            }
        }
        Intent[] started = new Intent[1];
        // The one-element array carries the started intent out of the lambda.
        waitUntil("the reader", () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ReadActivity.class.getName(), started[0].getComponent().getClassName());
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, started[0]).setup();
        waitUntil("the first pages", () -> shownPages(controller.get()) != null);
        return controller.get();
    }

    private ActivityController<ReadActivity> open(long bookId) {
        // as the bookshelf does: the book from the server, made a shelf entry, sent as JSON
        JSONObject reply = send(cb -> ApiClient.getBookApi().getBookInfo(bookId, "", "", "", cb));
        BookEntity book = reply.getJSONObject("bookInfo").toJavaObject(BookEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("json", JsonUtil.toJson(ApiClient.getShelfApi().convertToShelf(book)))
                .putExtra("capter", 0)
                .putExtra("words_num", 0)
                .putExtra("isShowAudio", book.getHas_mp3() == 1);
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        // Returns only once the first page list is shown, so callers can read pages at once.
        waitUntil("the first pages", () -> shownPages(controller.get()) != null);
        return controller;
    }

    /**
     * The first words of a paragraph of a chapter, as the data file of the server has them.
     */
    private static String paragraph(long bookId, int chapterIndex, int paragraphIndex) {
        String paragraph = book(bookId).getJSONArray("chapters").getJSONObject(chapterIndex)
                .getJSONArray("paragraphs").getString(paragraphIndex);
        // Only the first 20 characters are kept, so a paragraph shorter than that throws.
        return paragraph.substring(0, 20);
    }

    /**
     * A book as the data file of the server has it.
     */
    private static JSONObject book(long bookId) {
        // The data file is read and parsed again on every call.
        JSONObject data = JSON.parseObject(readResource("/stub-data.json"));
        for (Object b : data.getJSONArray("books")) {
            JSONObject book = (JSONObject) b;
            if (book.getLongValue("id") == bookId) {
                return book;
            }
        }
        // An unknown id fails the test.
        throw new AssertionError("no book " + bookId);
    }

    private static String readResource(String name) {
        // The leading slash makes the lookup start at the classpath root. A missing file gives a
        // null stream and fails at readAllBytes.
        try (java.io.InputStream in = ReaderTest.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The page list of the chapter on screen, once its text is laid out.
     */
    private static RecyclerView shownPageList(ReadActivity reader) {
        ViewPager2 pager = reader.readPage.viewPager;
        // ViewPager2's only child is its own RecyclerView, with one item per chapter. The current
        // item's holder is null until it is laid out, and the page list counts as shown only when
        // it is visible and has an adapter.
        RecyclerView chapters = (RecyclerView) pager.getChildAt(0);
        RecyclerView.ViewHolder holder = chapters.findViewHolderForAdapterPosition(pager.getCurrentItem());
        if (holder == null) {
            return null;
        }
        RecyclerView list = holder.itemView.findViewById(R.id.rv_content);
        return list.getVisibility() == View.VISIBLE && list.getAdapter() != null ? list : null;
    }

    private static ReadPageAdapter shownPages(ReadActivity reader) {
        RecyclerView list = shownPageList(reader);
        // null passes through, and callers poll until it is not null.
        return list == null ? null : (ReadPageAdapter) list.getAdapter();
    }

    private static String pageText(ReadPageAdapter pages, int index) {
        // Lines are joined with no separator, so checks run on the page's text as one string.
        return String.join("", ((ReadContentEntity) pages.getData().get(index)).getContent().getLines());
    }
}
