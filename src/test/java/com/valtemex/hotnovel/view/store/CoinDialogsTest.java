/*
 * Shows the coin dialogs in a bare AppCompatActivity under Robolectric and checks them against the
 * server. Each test does the same steps. It signs in as a visitor, shows a dialog, and polls with
 * waitUntil until the server's list has reached the dialog. Then it acts on the dialog and checks
 * what the dialog shows and what the server recorded: the balance, the orders, or the last request
 * sent to a path.
 */
package com.valtemex.hotnovel.view.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.StartHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.dialog.GiftDialog;
import app.dialog.RechargeDialog;

/**
 * The coin dialogs the bookshelf, reader and book page open: first-time offers and gifts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class CoinDialogsTest extends StartHost {

    /**
     * Rebuilt in setUp for every test, after firstStart(), and the dialogs use it as their
     * context.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() {
        firstStart();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void firstTimeOffersAreTheOnesTheServerListsForTheMode() {
        visitor();
        // The second argument is the offer mode. The request to /goods/disRechargeLists carries it
        // as onceOrTwice, which the mode 3 case below reads back.
        RechargeDialog first = new RechargeDialog(host, 1);
        first.show();
        RecyclerView offers = first.findViewById(R.id.sku_list);
        // The list fills only once the server has answered, so the test polls for the one expected
        // offer instead of asserting straight after show().
        waitUntil("the mode 1 offers", () -> offers.getAdapter().getItemCount() == 1);
        assertTrue(texts(offers).toString(), texts(offers).containsAll(java.util.Arrays.asList("+200%", "300", "0.99")));
        assertEquals(View.VISIBLE, first.findViewById(R.id.discount_tag).getVisibility());
        first.dismiss();

        // the server lists no offer for mode 3: none is shown
        RechargeDialog none = new RechargeDialog(host, 3);
        none.show();
        // An empty list cannot be waited for by its count, which is also zero before the reply. So
        // the test waits for the mode 3 request to be sent, then lets the main looper run a
        // second's worth of tasks so the reply is taken in.
        waitUntil("the mode 3 reply", () -> "3".equals(
                lastSent("/goods/disRechargeLists").getString("onceOrTwice")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.sku_list)).getAdapter().getItemCount());
    }

    @Test
    public void anOfferThatCannotBePaidLeavesTheDialogOpen() {
        String ltk = visitor();
        RechargeDialog dialog = new RechargeDialog(host, 2);
        dialog.show();
        RecyclerView offers = dialog.findViewById(R.id.sku_list);
        waitUntil("the mode 2 offers", () -> offers.getAdapter().getItemCount() == 1);

        // Mode 2 lists one offer, so row 0 is that offer, and the click starts its purchase.
        offers.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil("the billing answer", () -> texts(dialog.getWindow().getDecorView())
                .contains("Billing service unavailable on device."));

        assertTrue(dialog.isShowing());
        assertFalse(dialog.isPurchased());
        // 100 is the visitor's starting balance, the same coins the gift test spends. The server
        // still created an order, and it stays unpaid.
        assertEquals(100, balance(ltk));
        assertEquals("Created", orders(ltk).getJSONObject(0).getString("statusMsg"));
    }

    @Test
    public void aGiftBeyondTheBalanceFailsAndOpensTheStore() {
        String ltk = visitor();
        // the visitor's 100 coins go on a crown (type 4) first
        JSONObject crown = body(ltk);
        crown.put("bookId", 101);
        crown.put("type", 4);
        post("/gift", crown);
        // With zero coins, any paid gift exceeds the balance.
        assertEquals(0, balance(ltk));

        GiftDialog dialog = new GiftDialog(host, 101);
        dialog.show();
        RecyclerView gifts = dialog.findViewById(R.id.gift_list);
        waitUntil("the server's gifts", () -> gifts.getAdapter().getItemCount() == 4);
        // a rose (type 1, 10 coins)
        gifts.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog.findViewById(R.id.gift_send).performClick();

        waitUntil("the server's refusal", () -> texts(dialog.getWindow().getDecorView()).contains("Not enough coins"));
        assertEquals(0, balance(ltk));
        // The server received type 1, the gift in row 0, so the refusal is for that gift and not
        // for the crown.
        assertEquals("1", lastSent("/gift").getString("type"));
        // once the message has gone, the store opens
        waitUntil("the store", () -> {
            // Each call takes the next started intent off Robolectric's list, so any start other
            // than the store is passed over while polling.
            Intent next = shadowOf(host.getApplication()).getNextStartedActivity();
            return next != null && StoreActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
