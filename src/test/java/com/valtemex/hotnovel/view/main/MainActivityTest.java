/*
 * Starts MainActivity on a 360 by 720 dp screen after firstStart and checks the tabs, the shelf's
 * selection state across a refresh, the store feed after a trip to a book's detail, the view-all
 * list, the order of the start-up requests, a push link and the recommended-book dialog. Several
 * tests read or change the server's in-memory data by reflection through serverData, so that what
 * the screen shows can be compared with what the server holds. Screens are driven with Robolectric
 * controllers, with waitUntil polling for results that arrive asynchronously and idle to let
 * pending work finish.
 */
package com.valtemex.hotnovel.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.StartHost;
import com.valtemex.hotnovel.view.detail.BookDetailActivity;
import com.valtemex.hotnovel.view.main.store.RecommendFragment;
import com.valtemex.hotnovel.view.main.store.ViewAllActivity;
import com.valtemex.hotnovel.view.weight.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.UserManager;
import app.adapter.BookshelfAdapter;
import app.dialog.BookCoverDialog;
import stubserver.RecordedRequest;

/**
 * The start: the launcher intent opens MainActivity on its tabs, after the visitor login and the
 * app config from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class MainActivityTest extends StartHost {

    @Before
    public void setUp() {
        // Runs before every test, so each test begins as a first start of the app.
        firstStart();
    }

    @Test
    public void launcherOpensTheTabsWithTheShelfFromTheServer() throws Exception {
        // Logs in as a visitor for the given device whose shelf holds books 101 and 103.
        visitorWithShelf("device-shelf", 101, 103);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        // Four tabs appear only once the config with its activity entry has been handled.
        waitUntil("the Discover tab from the config", () -> activity.tabLayout.getTabCount() == 4);
        // the store tab is titled "discover"; the activity tab takes its title from the config
        String activityTitle = serverData().getJSONObject("appConfig").getJSONObject("activity").getString("title");
        assertEquals(Arrays.asList("Library", "Discover", activityTitle, "Me"), tabTitles(activity));

        RecyclerView shelf = activity.findViewById(R.id.recyclerview_bookshel);
        waitUntil("the shelf's books", () -> texts(shelf).containsAll(Arrays.asList(
                "The Lighthouse Keeper's Daughter", "The Quiet Ledger")));

        activity.selectTab(1);
        waitUntil("the store's sections", () -> texts(activity.storeFragment.getView())
                .containsAll(Arrays.asList("Recommend", "Ranking", "Editor's Picks")));

        activity.selectTab(2);
        waitUntil("the Discover page", () -> activity.discoverFragment != null
                && activity.discoverFragment.getView() != null && activity.discoverFragment.getView().isShown());
        WebView webView = activity.discoverFragment.webView;
        // The Discover tab loads its page into a WebView; the shadow records the last URL that was
        // loaded.
        assertEquals("http://127.0.0.1/discover/index.html", Shadows.shadowOf(webView).getLastLoadedUrl());

        activity.selectTab(3);
        waitUntil("the Me tab", () -> activity.mineFragment != null && activity.mineFragment.getView() != null
                && texts(activity.mineFragment.getView()).containsAll(Arrays.asList("Log in", "Coin Store", "Settings")));
        // On the Me tab, the shelf must be either not visible or not shown through its parents.
        assertTrue(activity.findViewById(R.id.recyclerview_bookshel).getVisibility() != View.VISIBLE
                || !activity.findViewById(R.id.recyclerview_bookshel).isShown());
    }

    @Test
    public void aShelfRefreshedWhileSelectingChecksOnlyTheSelectedBooks() {
        visitorWithShelf("device-shelf", 101, 103, 105);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        RecyclerView shelf = activity.findViewById(R.id.recyclerview_bookshel);
        BookshelfAdapter adapter = activity.homeFragment.bookAdapter;
        // Waits until all three books are there and the third row is laid out, so rows 0 to 2 can
        // be clicked.
        waitUntil("the shelf's books", () -> adapter.books.size() == 3 && shelf.findViewHolderForAdapterPosition(2) != null);

        // A long click on row 0 starts selection mode; the plain click on row 1 then selects that
        // book.
        shelf.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        idle();
        click(shelf.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(adapter.books.get(1).isSelect());

        // another device takes the first book off the shelf, and a pull to refresh moves the rest up
        JSONObject remove = body(UserManager.getInstance().getLtk());
        remove.put("operator", 2);
        remove.put("bookId", adapter.books.get(0).getContent_id());
        post("/user/info/bookshelf", remove);
        activity.homeFragment.refreshLayout.autoRefresh();
        waitUntil("the refreshed shelf", () -> adapter.books.size() == 2);
        idle();
        for (int i = 0; i < adapter.books.size(); i++) {
            BookshelfAdapter.BookHolder row = (BookshelfAdapter.BookHolder) shelf.findViewHolderForAdapterPosition(i);
            assertEquals(adapter.books.get(i).isSelect(), row.checkBox.isChecked());
        }
    }

    @Test
    public void goingBackToTheDiscoverTabFromABooksDetailOrAnotherTabShowsTheStore() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup();
        MainActivity activity = controller.get();
        waitUntil("the Discover tab from the config", () -> activity.tabLayout.getTabCount() == 4);
        activity.selectTab(1);
        waitUntil("the store's feed", () -> texts(activity.storeFragment.getView()).contains("Editor's Picks"));
        // The recommend page is the store's first fragment; its adapter's list is the feed that
        // gets scrolled.
        RecyclerView feed = ((RecommendFragment) activity.storeFragment.fragments.get(0)).adapter.getRecyclerView();

        // the feed's ninth section, the Book of the Day, opens its book's detail
        feed.scrollToPosition(8);
        waitUntil("the Book of the Day", () -> feed.findViewHolderForAdapterPosition(8) != null);
        click(feed.findViewHolderForAdapterPosition(8).itemView);
        Intent detail = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The main screen is stopped and then restarted around the detail screen's whole life, as
        // it would be when the detail opens and closes.
        controller.pause().stop();
        Robolectric.buildActivity(BookDetailActivity.class, detail).setup().pause().stop().destroy();
        controller.restart().start().resume();
        idle();
        assertTrue(texts(activity.storeFragment.getView()).containsAll(Arrays.asList("Recommend", "Ranking", "Book of the Day")));

        // Leaving for the Library tab and coming back must also leave the store's sections in
        // place.
        activity.selectTab(0);
        activity.selectTab(1);
        idle();
        assertTrue(texts(activity.storeFragment.getView()).containsAll(Arrays.asList("Recommend", "Ranking", "Book of the Day")));
    }

    @Test
    public void pullingToRefreshAViewAllListShowsEachBookOnce() {
        // ARouter's route is turned into an intent for the view-all list of /book/recommend.
        Intent open = navigate(ARouter.getInstance().build("/base/ViewAllActivity").withString("url", "/book/recommend"));
        ViewAllActivity list = Robolectric.buildActivity(ViewAllActivity.class, open).setup().get();
        waitUntil("the first page", () -> !list.adapter.getData().isEmpty());
        int books = list.adapter.getData().size();

        ((SmartRefreshLayout) list.findViewById(R.id.refresh_view)).autoRefresh();
        // Two requests to /book/recommend mean the first page plus the refresh.
        waitUntil("the refreshed page", () -> server.getRequests().stream().filter(r -> r.getPath().equals("/book/recommend")).count() == 2);
        idle();
        // The size stays the same only if the refresh replaces the list instead of appending the
        // same books again.
        assertEquals(books, list.adapter.getData().size());
    }

    @Test
    public void visitorLoginComesBeforeTheConfigAndTheDiscoverTabOnlyWithAnActivity() throws Exception {
        JSONObject appConfig = serverData().getJSONObject("appConfig");
        // Removing the activity entry from the server's live config means the config arrives
        // without a Discover activity; the finally block puts it back even if an assertion fails.
        Object discover = appConfig.remove("activity");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
            // the share card of the config shows once the config has been handled
            waitUntil("the config", () -> activity.findViewById(R.id.share_fl).getVisibility() == View.VISIBLE);

            assertEquals(Arrays.asList("Library", "Discover", "Me"), tabTitles(activity));
            List<String> paths = new ArrayList<>();
            for (RecordedRequest request : server.getRequests()) {
                paths.add(request.getPath());
            }
            // The last login must come before the last /app/update request, which shows that the
            // config is fetched after the visitor login.
            int login = paths.lastIndexOf("/user/logIn");
            assertTrue(paths.toString(), login >= 0 && paths.lastIndexOf("/app/update") > login);
        } finally {
            appConfig.put("activity", discover);
        }
    }

    @Test
    public void pushLinkWithABookOpensItsDetail() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("deeplinkapp://127.0.0.1:8080/open?bookId=102&cmd=1"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();

        // Started intents that carry no component are skipped until one naming an activity turns
        // up.
        Intent started;
        do {
            started = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        } while (started != null && started.getComponent() == null);
        assertEquals("com.valtemex.hotnovel.view.detail.BookDetailActivity", started.getComponent().getClassName());
        // The bookId query parameter of the link, 102, is passed on as a long extra.
        assertEquals(102L, started.getLongExtra("bookId", 0));
        assertTrue(activity.linkHandled);
    }

    private static List<String> tabTitles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            // Each tab has a NavigationView as its custom view; its title view holds the text
            // shown.
            NavigationView tab = (NavigationView) activity.tabLayout.getTabAt(i).getCustomView();
            titles.add(tab.titleView.getText().toString());
        }
        return titles;
    }

    /**
     * The stand-in server's data file as it holds it in memory.
     */
    private static JSONObject serverData() throws ReflectiveOperationException {
        // Follows the server's private fields endpoints, then data, then root, to reach the JSON
        // it answers from.
        Object endpoints = field(server, "endpoints");
        Object data = field(endpoints, "data");
        return (JSONObject) field(data, "root");
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared by the object's own class, not by its
        // superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void theSecondStartShowsTheConfigsRecommendedBookAndItsCloseClosesIt() throws Exception {
        // The first start must finish handling the config before it is closed, so the second start
        // counts as a later start.
        MainActivity first = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        waitUntil("the config", () -> first.findViewById(R.id.share_fl).getVisibility() == View.VISIBLE);
        first.finish();

        Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup();
        // A one-slot array lets the lambda keep the dialog it finds; if several BookCoverDialogs
        // are showing, the last one found wins.
        BookCoverDialog[] shown = new BookCoverDialog[1];
        waitUntil("the recommended book", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof BookCoverDialog && dialog.isShowing()) {
                    shown[0] = (BookCoverDialog) dialog;
                }
            }
            return shown[0] != null;
        });
        // The dialog's title must match the title of the book in the config's json entry on the
        // server.
        JSONObject book = serverData().getJSONObject("appConfig").getJSONObject("json");
        assertEquals(book.getString("title"), ((TextView) shown[0].findViewById(R.id.title)).getText().toString());
        assertTrue(((ImageView) shown[0].findViewById(R.id.image)).getDrawable() != null);
        click(shown[0].findViewById(R.id.close));
        assertFalse(shown[0].isShowing());
    }
}
