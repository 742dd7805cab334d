/*
 * Follows one Google Play coin purchase from the store to the order history under Robolectric. The
 * store and history activities are built from the intents that navigate() returns for their
 * ARouter paths, so the route's extras reach them as they do in the app. After the payment fails,
 * the test checks four records that must agree: the server's balance, the server's order, the
 * app's local PayData row, and the history screen.
 */
package com.valtemex.hotnovel.view.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.StartHost;
import com.valtemex.hotnovel.bean.pay.PayData;
import com.valtemex.hotnovel.db.SQL;
import com.valtemex.hotnovel.pay.PayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.payment.GoodsHistoryActivity;

/**
 * The coin store against the stand-in server: the goods it lists, and a Google Play purchase,
 * which cannot complete here (the billing service is unavailable).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class StoreActivityTest extends StartHost {

    @Before
    public void setUp() {
        firstStart();
    }

    @Test
    public void googlePlayPurchaseEndsUnpaidAndTheOrderStaysCreated() throws Exception {
        String ltk = visitor();
        // Read before the purchase. The balance must equal this value afterwards and on the
        // history screen.
        int before = balance(ltk);

        Intent open = navigate(ARouter.getInstance().build("/base/StoreActivity"));
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, open).setup().get();
        // The store's adapter and coinRecycle fields are read directly, and the server supplies
        // three goods.
        waitUntil("the server's goods", () -> store.adapter.getItemCount() == 3);
        List<String> shown = texts(store.coinRecycle);
        assertTrue(shown.toString(), shown.contains("$0.99"));
        assertTrue(shown.toString(), shown.contains("$4.99"));

        // Google Play on the first row (coins_100); the row ignores taps in its first 2 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        store.coinRecycle.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.google_layout).performClick();
        // ShadowToast keeps the latest toast. Waiting for a toast as well as for loading to end
        // means the purchase has reported its result.
        waitUntil("the purchase to end", () -> !PayManager.getInstance().isLoading()
                && ShadowToast.getLatestToast() != null);

        // the billing service's answer is shown, and no coins came
        assertEquals("Billing service unavailable on device.", ShadowToast.getTextOfLatestToast());
        assertEquals(before, balance(ltk));
        // the server's order is left created (unpaid); the app keeps it as not paid (status 1)
        JSONArray orders = orders(ltk);
        assertEquals(1, orders.size());
        JSONObject order = orders.getJSONObject(0);
        assertEquals("Created", order.getString("statusMsg"));
        // Looked up by the server's orderNo, so the app must have stored the server's order number
        // along with the sku.
        PayData local = SQL.getInstance().getPayDataByOrderNo(order.getString("orderNo"));
        assertNotNull(local);
        assertEquals("coins_100", local.getSku());
        assertEquals(1, local.getPayStatus());
        assertTrue(SQL.getInstance().getNotFinishOrderList().isEmpty());

        // the order history (push command 2003) shows it, with the unchanged balance
        Intent push = navigate(ARouter.getInstance().build("/base/GoodsHistoryActivity").withString("cmd", "2003"));
        GoodsHistoryActivity history = Robolectric.buildActivity(GoodsHistoryActivity.class, push).setup().get();
        // Waits on the row text because the list only fills after the server's reply.
        waitUntil("the order list", () -> texts(history.findViewById(R.id.listview)).contains("Created"));
        List<String> rows = texts(history.findViewById(R.id.listview));
        assertTrue(rows.toString(), rows.contains("Recharge 100 coins"));
        assertTrue(rows.toString(), rows.contains("$0.99"));
        // The balance view is polled on its own, apart from the list, before it is compared with
        // the value read at the start.
        waitUntil("the balance", () -> String.valueOf(before).equals(
                ((TextView) history.findViewById(R.id.balance)).getText().toString()));
        // Shows that the cmd extra from the route reached the request sent to /goods/history.
        assertEquals("2003", lastSent("/goods/history").getString("cmd"));
        assertFalse(PayManager.getInstance().isLoading());
    }
}
