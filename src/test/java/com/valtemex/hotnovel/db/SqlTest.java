/*
 * Each test writes rows through the SQL singleton on the Robolectric device's database and reads
 * them back; resetStatics nulls that singleton between tests, so each test starts on a new
 * instance. Two small factories fill only the fields the assertions look at.
 */
package com.valtemex.hotnovel.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valtemex.hotnovel.StartHost;
import com.valtemex.hotnovel.bean.book.Bookbrack;
import com.valtemex.hotnovel.bean.book.ReadTrack;
import com.valtemex.hotnovel.bean.pay.PayData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Shelf, history and order rows through SQL and DaoManager on the app's real database.
 */
@RunWith(RobolectricTestRunner.class)
public class SqlTest extends StartHost {

    @Test
    public void shelfBooksAreSavedAndReadBackNewestFirst() throws InterruptedException {
        SQL.getInstance().addBookbrack(book(1L, "First"), false);
        // The 5 ms pause keeps the two saves from falling in the same millisecond, which the
        // newest-first order relies on.
        Thread.sleep(5);
        SQL.getInstance().addBookbrack(book(2L, "Second"), false);

        List<Bookbrack> shelf = SQL.getInstance().getAllBookbrack();
        assertEquals(2, shelf.size());
        assertEquals("Second", shelf.get(0).getBook_name());
        // Chapter 7 comes from the book factory; the first book saved sits second in newest-first
        // order.
        assertEquals(7, shelf.get(1).getChapter_id());
        assertTrue(SQL.getInstance().hasBookbrack(1L));
        assertEquals("Second", SQL.getInstance().getBookbrackLast().get(0).getBook_name());
    }

    @Test
    public void readingHistoryKeepsOneRowPerBookAndDeletesWithItsBook() {
        SQL.getInstance().addBookbrack(book(3L, "Third"), false);
        SQL.getInstance().addReadTrack(new ReadTrack(3L, "Third", "", 100, "Chapter 1", 31, 0, "1"));
        // A second track for book 3 replaces the first instead of adding a row: chapter 32 at
        // position 4 is what is read back.
        SQL.getInstance().addReadTrack(new ReadTrack(3L, "Third", "", 100, "Chapter 2", 32, 4, "2"));

        ReadTrack track = SQL.getInstance().getReadtrack(3L);
        assertEquals(32, track.getChapter_id());
        assertEquals(4, track.getLast_pos());
        assertEquals(3L, SQL.getInstance().getLastReadBook());

        // deleteAboutBook removes both the reading track and the shelf row of the book.
        SQL.getInstance().deleteAboutBook(3L);
        assertNull(SQL.getInstance().getReadtrack(3L));
        assertFalse(SQL.getInstance().hasBookbrack(3L));
    }

    @Test
    public void ordersAreFoundByStatusAndOrderNumber() {
        SQL.getInstance().insertOrReplaceOrder(order("a", "N1", 1));
        SQL.getInstance().insertOrReplaceOrder(order("b", "N2", 2));

        // N2, with status 2, heads queryNoFinishOrder; after N1 moves to status 2,
        // getNotFinishOrderList holds both rows.
        assertEquals("N2", SQL.getInstance().queryNoFinishOrder().get(0).getOrderNo());
        SQL.getInstance().updateOrderStatus("N1", 2);
        assertEquals(2, SQL.getInstance().getNotFinishOrderList().size());
        SQL.getInstance().deleteOrderByOrderNo("N2");
        assertEquals("N1", SQL.getInstance().queryNoFinishOrder().get(0).getOrderNo());
        // An order number that no row has yields null rather than throwing.
        assertNull(SQL.getInstance().getPayDataByOrderNo(""));
    }

    private static Bookbrack book(long id, String name) {
        Bookbrack book = new Bookbrack();
        book.setContent_id(id);
        book.setBook_name(name);
        book.setChapter_id(7);
        return book;
    }

    private static PayData order(String id, String orderNo, int status) {
        // Only the id, order number and status vary between orders.
        return new PayData(id, orderNo, "sku", 1, 1, 0L, status, "ltk", 0.99, null, null, null);
    }
}
