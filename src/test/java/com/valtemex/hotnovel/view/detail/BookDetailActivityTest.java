/*
 * Exercises BookDetailActivity, RankingActivity, AuthorPageActivity and DetailReportActivity
 * against the shared server, checking both what the screens show and what reached the server. Each
 * test launches a screen with a bookId extra, waits for its asynchronous load, then clicks views
 * and inspects the local SQL shelf, the clipboard, started intents or the requests the server
 * recorded. Some data is set up or read back by calling ApiClient directly through StartHost's
 * send, and lastSent gives the JSON last sent to a path. Book 101 exists on the server and 999999
 * does not, which drives the error path.
 */
package com.valtemex.hotnovel.view.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.StartHost;
import com.valtemex.hotnovel.bean.book.BookEntity;
import com.valtemex.hotnovel.bean.pay.RankEntity;
import com.valtemex.hotnovel.db.SQL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;

/**
 * The book detail screen and the report screen it opens, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest extends StartHost {

    @Test
    public void showsTheServersBookAndAddsItToTheShelf() {
        // The visitor's token is kept so the server-side shelf can be read back for the same user.
        String ltk = visitor();
        BookDetailActivity activity = open(101L);
        waitUntil("the book", () -> activity.book != null);

        assertEquals("The Lighthouse Keeper's Daughter", activity.book_detail_bookname.getText().toString());
        assertEquals("Mara Ellison", activity.book_detail_author.getText().toString());
        assertTrue(activity.tvContent.getText().toString().startsWith("Elin keeps the light at Harrow Point"));

        // The collect tap puts the book on the local SQL shelf right away but reaches the server
        // asynchronously, hence the immediate local checks and the wait for the server.
        click(activity.bookDetailColl);

        assertEquals("The Lighthouse Keeper's Daughter", SQL.getInstance().getBookbrack(101L).getBook_name());
        assertTrue(activity.bookDetailColl.isSelected());
        waitUntil("the shelf on the server", () -> shelfOnServer(ltk).contains(101L));
    }

    @Test
    public void aGiftPutsTheGiverOnTheRankingsFirstPlace() {
        visitor();
        // The gift is sent before the ranking opens, so the ranking's first load already includes
        // it; the later assertion expects these two gifts to show as 20 coins.
        send(callback -> ApiClient.giftApi().sendGift(105L, 2, callback));

        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class).putExtra("bookId", 105L)).setup().get();
        waitUntil("the ranking", () -> !ranking.rankAdapter.getData().isEmpty());

        RankEntity.DataBean giver = ranking.rankAdapter.getData().get(0);
        // With a single giver the second-place name stays empty.
        assertEquals(1, ranking.rankAdapter.getData().size());
        assertEquals(20, giver.getCoins());
        assertTrue(giver.getNickname().startsWith("Visitor_"));
        assertEquals(giver.getNickname(), ranking.rankName1.getText().toString());
        assertEquals("", ranking.rankName2.getText().toString());
    }

    @Test
    public void theAuthorLinkOpensTheAuthorsBooksFoundByName() {
        BookDetailActivity detail = open(101L);
        waitUntil("the book", () -> detail.book != null);

        click(detail.book_detail_author);
        // The author link only starts an intent; the test builds AuthorPageActivity from it by
        // hand.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AuthorPageActivity author = Robolectric.buildActivity(AuthorPageActivity.class, opened).setup().get();
        waitUntil("the author's books", () -> !author.bookAdapter.getData().isEmpty());

        assertEquals("Mara Ellison", author.name.getText().toString());
        // Every listed book must carry the same author, and the last /author/lists request must
        // name the author, so the lookup goes by name.
        for (BookEntity book : author.bookAdapter.getData()) {
            assertEquals("Mara Ellison", book.getAuthor());
        }
        assertEquals("Mara Ellison", lastSent("/author/lists").getString("authorName"));
    }

    @Test
    public void sharingCopiesTheBooksLinkWithAPercentSignInItsName() {
        BookDetailActivity detail = open(101L);
        waitUntil("the book", () -> detail.book != null);
        // Renaming the loaded book changes the name the share link is built from.
        detail.book.setName("100% Love");

        click(detail.findViewById(R.id.ivShare));
        RecyclerView shareTypes = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // the third item copies the link
        click(shareTypes.findViewHolderForAdapterPosition(2).itemView);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The space in the name becomes an underscore while the percent sign stays as it is,
        // giving 100%_Love after /share/101/.
        assertEquals("http://127.0.0.1/share/101/100%_Love", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void anUnknownBookShowsTheServersMessageAndCannotBeShelvedOrRead() {
        BookDetailActivity activity = open(999999L);
        // The server's error text appears in a snackbar in the window of the parent view.
        waitUntil("the message", () -> snackbarText(activity.parent) != null);

        assertEquals("No book 999999", snackbarText(activity.parent));
        assertNull(activity.book);
        // With book null both taps must do nothing: no shelf row, no selected state and no started
        // activity.
        click(activity.bookDetailColl);
        click(activity.book_detail_read);
        assertNull(SQL.getInstance().getBookbrack(999999L));
        assertFalse(activity.bookDetailColl.isSelected());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void reportSendsTheLastChosenReasonWithTheNote() {
        DetailReportActivity activity = Robolectric.buildActivity(DetailReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailReportActivity.class)
                        .putExtra("bookId", 103L)).setup().get();
        RecyclerView reasons = activity.findViewById(R.id.recycler_view);
        // Position 5 being bound means at least six reasons are laid out.
        waitUntil("the reasons", () -> reasons.findViewHolderForAdapterPosition(5) != null);

        // without a reason the tap sends nothing
        click(activity.submit);
        // Two reasons are tapped; only the later one, at position 5, is expected in the request.
        click(reasons.findViewHolderForAdapterPosition(1).itemView);
        click(reasons.findViewHolderForAdapterPosition(5).itemView);
        activity.reportMsg.setText("copied from another site");
        click(activity.submit);
        waitUntil("the report", () -> lastSent("/report/feedback") != null);

        JSONObject sent = lastSent("/report/feedback");
        assertEquals(8, sent.getIntValue("type"));
        // The content is key:value lines, each ending in a newline, in the order bookId, reason,
        // report_msg.
        assertEquals("bookId:103\nreason:Copycat or impersonation\nreport_msg:copied from another site\n",
                sent.getString("content"));
        // Exactly one request shows that the first submit, made before any reason was chosen, sent
        // nothing.
        assertEquals(1, server.getRequests().stream().filter(r -> r.getPath().equals("/report/feedback")).count());
    }

    private static BookDetailActivity open(long bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("bookId", bookId);
        return Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
    }

    private static List<Long> shelfOnServer(String ltk) {
        // Asks the server for the shelf of the given token and collects the id of each entry in
        // userBookList.
        JSONArray books = send(callback -> ApiClient.getInstance().getBookList(ltk, 3, -1L, callback))
                .getJSONArray("userBookList");
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
            ids.add(books.getJSONObject(i).getLong("id"));
        }
        return ids;
    }

    /**
     * The text of the snackbar shown in the view's window, or null.
     */
    private static String snackbarText(View view) {
        // The snackbar's text view is looked up from the root view; if it is missing or not a
        // TextView the result is null, so a wait can keep checking.
        View text = view.getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text instanceof TextView ? ((TextView) text).getText().toString() : null;
    }
}
