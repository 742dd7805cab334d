/*
 * Drives the task centre screen through Robolectric against the server reached through StartHost.
 * Each test makes a visitor account, opens DetailActivity and waits until its adapter holds the
 * eight tasks the server returns. It then taps one task's button and checks the result on the
 * server and on screen. The rating task must add 50 coins to the starting 100, the treasure box
 * must add nothing when no rewarded ad pays out, and the share task must open the share page of
 * book 101. Tasks are found by adapter position, so the order of the server's task list is part of
 * what every test assumes.
 */
package com.valtemex.hotnovel.view.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.StartHost;
import com.valtemex.hotnovel.bean.operation.TaskInfo;
import com.valtemex.hotnovel.view.user.info.GetBookShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog.CloseDialog;
import app.dialog.UpdateShareDialog;
import app.util.PrefUtils;

/**
 * The task centre against the stand-in server: its tasks, and the coins a claimed task brings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class TaskCentreTest extends StartHost {

    @Before
    public void setUp() {
        // Runs before each test, so every test begins from the state firstStart sets up rather
        // than from what an earlier test left.
        firstStart();
    }

    @Test
    public void showsTheServersTasksAndTheRatingTaskBringsItsCoins() {
        String ltk = visitor();
        // navigate turns the route into the Intent that opens the screen. Only this test reaches
        // DetailActivity by its route; the other two build it directly.
        Intent open = navigate(ARouter.getInstance().build("/base/OperationDetailActivity"));
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, open).setup();
        DetailActivity centre = controller.get();
        // Eight is the number of titles checked next, so a shorter or longer task list fails here
        // before the title comparison.
        waitUntil("the server's tasks", () -> centre.taskAdapter.getItemCount() == 8);
        List<String> titles = new ArrayList<>();
        for (TaskInfo task : centre.taskList) {
            titles.add(task.getTitle());
        }
        assertEquals(Arrays.asList("Treasure box", "Read for 5 minutes", "Read for 15 minutes",
                "Read for 30 minutes", "Check your level", "Rate the app", "Turn on notifications",
                "Share a book"), titles);
        RecyclerView list = centre.findViewById(R.id.recycler_tasks);
        // The first row must show the treasure box's reward as "+20" and its button as "Claim".
        // containsAll ignores order, and on failure the message lists every text found in the
        // list.
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("Treasure box", "+20", "Claim")));

        // "Rate the app" (type 31): the store page opens and the server adds the task's 50 coins
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Position 5 is "Rate the app" in the title list above. findViewHolderForAdapterPosition
        // returns null for a row that is not laid out, so the list must have settled during the
        // idle.
        View rate = list.findViewHolderForAdapterPosition(5).itemView;
        rate.findViewById(R.id.go).performClick();
        // The store page is the next activity started by the screen itself, and it is checked by
        // its data URI rather than by a component.
        Intent market = shadowOf(centre).getNextStartedActivity();
        assertEquals("market://details?id=com.valtemex.hotnovel", market.getDataString());
        // The starting 100 coins plus the task's 50 give 150. The wait polls the server's balance
        // for this ltk, not the screen.
        waitUntil("the reward", () -> balance(ltk) == 150);
        // the server's answer has reached the app, which keeps it for the return to the screen
        waitUntil("the reward kept", () -> !PrefUtils.getString("task_add_12_msg", "").isEmpty());

        // back from the store page, the reward is told
        controller.pause().resume();
        // The resume is what brings the kept message to screen. The text is looked for anywhere in
        // the activity's window, not only in the task list.
        waitUntil("the reward message", () -> texts(centre.getWindow().getDecorView()).contains("+50 coins"));
    }

    @Test
    public void theTreasureBoxGivesNoCoinsWithoutARewardedAd() {
        String ltk = visitor();
        // Built without the router intent, unlike the first test.
        DetailActivity centre = Robolectric.buildActivity(DetailActivity.class).setup().get();
        waitUntil("the server's tasks", () -> centre.taskAdapter.getItemCount() == 8);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView list = centre.findViewById(R.id.recycler_tasks);
        // Row 0 is the treasure box. The five-second idle afterwards gives any reward call time to
        // reach the server before the checks.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.go).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // The balance stays at the starting 100. Beyond that, no addGoldCoins request carrying
        // this visitor's ltk was recorded, so no reward was even asked for.
        assertEquals(100, balance(ltk));
        assertFalse(server.getRequests().stream()
                .anyMatch(r -> r.getPath().equals("/saldo/addGoldCoins") && r.getBody().contains(ltk)));
        // currentTask is the tapped treasure box, and its times count stays 0 because no reward
        // was granted.
        assertEquals(0, centre.currentTask.getTimes());

        // an ad closed before its reward takes the loading dialog with it
        assertTrue(centre.loadingDialog.isShowing());
        // Calling onAdHidden by hand plays out the ad being closed without a reward; the loading
        // dialog shown since the tap must close with it.
        centre.adListener.onAdHidden();
        assertFalse(centre.loadingDialog.isShowing());
    }

    @Test
    public void theShareTaskOpensTheSharePageOfItsBook() {
        String ltk = visitor();
        // Before the screen opens, the visitor shares book 101 on the server, which gives the
        // share page one ranking entry under this visitor's name.
        JSONObject share = body(ltk);
        share.put("bookId", 101);
        post("/book/ShareAct", share);
        // The user name is read back from the server so it can be compared with the ranking row.
        String name = post("/user/info", body(ltk)).getString("user_name");

        DetailActivity centre = Robolectric.buildActivity(DetailActivity.class).setup().get();
        waitUntil("the server's tasks", () -> centre.taskAdapter.getItemCount() == 8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView list = centre.findViewById(R.id.recycler_tasks);
        // "Share a book" (type 51, book 101)
        list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.go).performClick();
        Intent[] opened = new Intent[1];
        // The one-element array carries the found intent out of the lambda. The share page is
        // started through the application, so the application's shadow is polled, not the
        // activity's.
        waitUntil("the share page", () -> (opened[0] = shadowOf(centre.getApplication()).getNextStartedActivity()) != null);
        assertEquals(GetBookShareActivity.class.getName(), opened[0].getComponent().getClassName());

        // Built from the started intent, so the page gets the book its extras name.
        GetBookShareActivity page = Robolectric.buildActivity(GetBookShareActivity.class, opened[0]).setup().get();
        TextView title = page.findViewById(R.id.title);
        assertEquals("The Lighthouse Keeper's Daughter", title.getText().toString());
        assertEquals("Mara Ellison", ((TextView) page.findViewById(R.id.author)).getText().toString());
        // The single entry is the share made at the start of this test; its row must read the user
        // name, then "1 friends".
        waitUntil("the share ranking", () -> page.shareAdapter.getItemCount() == 1);
        assertEquals(Arrays.asList(name, "1 friends"),
                texts(((RecyclerView) page.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView));
        assertEquals(View.VISIBLE, page.findViewById(R.id.marquee_layout).getVisibility());

        // the rules, and the invite sheet of the book
        page.findViewById(R.id.rule).performClick();
        // The rules button opens a CloseDialog, which is dismissed so the next latest dialog is
        // the invite sheet.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CloseDialog);
        ShadowDialog.getLatestDialog().dismiss();
        page.findViewById(R.id.invited).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        assertTrue(invite instanceof UpdateShareDialog);
        assertTrue(texts(invite.getWindow().getDecorView()).contains("The Lighthouse Keeper's Daughter"));
        invite.dismiss();

        // the arrows move through the shared books
        page.findViewById(R.id.right_arrow).performClick();
        // Only a change of title is checked, not which shared book comes next.
        waitUntil("the next book", () -> !"The Lighthouse Keeper's Daughter".equals(title.getText().toString()));
    }
}
