/*
 * Walks from the launcher to the search and results screens. It waits for the app config's four
 * tabs, switches to the store tab and taps its search button. Each screen is built from the intent
 * the previous one started, since Robolectric does not start activities on its own. A known
 * author's name must list that author's two books in the server's order, and an unknown phrase
 * must leave the results empty and show the empty view.
 */
package com.valtemex.hotnovel.view.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.StartHost;
import com.valtemex.hotnovel.bean.BaseDataBean;
import com.valtemex.hotnovel.bean.book.BookEntity;
import com.valtemex.hotnovel.view.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search from the store's search button: the word typed on the search screen, and its results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class SearchActivityTest extends StartHost {

    @Before
    public void setUp() {
        // Runs before the test, so the launcher starts from the state firstStart sets up.
        firstStart();
    }

    @Test
    public void aTypedWordListsTheMatchingBooksAndAnUnknownOneTheEmptyView() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        // The tabs come from the app config, so selecting one before all four exist would fail.
        waitUntil("the app config", () -> activity.tabLayout.getTabCount() == 4);
        // Tab 1 is the store, whose search button appears once it is shown.
        activity.selectTab(1);
        waitUntil("the store's search button", () -> activity.findViewById(R.id.store_search).isShown());
        click(activity.findViewById(R.id.store_search));
        SearchActivityMain search = Robolectric.buildActivity(SearchActivityMain.class,
                shadowOf(activity.getApplication()).getNextStartedActivity()).setup().get();

        // "mara" is the author of two books
        SerchResultActivity found = search(search, "mara");
        // Results arrive later than the screen, so the list is polled until it is no longer empty.
        waitUntil("the results", () -> !found.resultAdapter.getData().isEmpty());
        List<String> names = new ArrayList<>();
        for (BaseDataBean book : found.resultAdapter.getData()) {
            names.add(((BookEntity) book).getName());
        }
        assertEquals(Arrays.asList("The Lighthouse Keeper's Daughter", "Salt and Starlight"), names);
        // With results present the empty view must be hidden.
        assertFalse(found.noDataView.isShown());

        // The same search screen is reused, and each search opens a new results screen.
        SerchResultActivity none = search(search, "no such word");
        waitUntil("the empty view", () -> none.noDataView.isShown());
        assertTrue(none.resultAdapter.getData().isEmpty());
    }

    /**
     * Types the word and presses the keyboard's search key; returns the results screen it opens.
     */
    private static SerchResultActivity search(SearchActivityMain search, String word) {
        // onEditorAction with IME_ACTION_SEARCH runs the field's editor action as the keyboard's
        // search key would, which starts the results screen; its intent is the next started
        // activity of the application.
        TextView editText = search.findViewById(R.id.ds_search_main_edt);
        editText.setText(word);
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return Robolectric.buildActivity(SerchResultActivity.class,
                shadowOf(search.getApplication()).getNextStartedActivity()).setup().get();
    }
}
