/*
 * Opens the two level screens from their ARouter intents under Robolectric and checks them against
 * the server's level table. The details screen lists all five levels. The level screen is opened
 * after a visitor has spent its 100 coins on a crown. It must start at the user's level and show
 * how far the user is from the next one.
 */
package com.valtemex.hotnovel.view.user.info;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.StartHost;
import com.valtemex.hotnovel.bean.user.LevelDetailInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.LevelDetailAdapter;

/**
 * The level screens against the stand-in server (a user's level grows with the coins spent).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class LevelScreensTest extends StartHost {

    @Before
    public void setUp() {
        firstStart();
    }

    @Test
    public void levelDetailsListEveryLevel() {
        visitor();
        Intent open = navigate(ARouter.getInstance().build("/base/LevelDetailActivity"));
        LevelDetailActivity details = Robolectric.buildActivity(LevelDetailActivity.class, open).setup().get();
        // The server's table has five levels. The card test relies on this when it expects levels
        // 2 to 5.
        waitUntil("the levels", () -> details.detailAdapter.getItemCount() == 5);
        RecyclerView rows = details.findViewById(R.id.recycler_view);
        // level 3: 300 experience, 50 coins, 5% off
        assertEquals(Arrays.asList("3", "300", "50", "5%"),
                texts(rows.findViewHolderForAdapterPosition(2).itemView));
    }

    @Test
    public void theLevelScreenStartsAtTheUsersLevel() {
        String ltk = visitor();
        // 100 coins spent on a crown: level 2 (100 experience), 200 short of level 3
        JSONObject crown = body(ltk);
        // The crown on book 101 costs the visitor's 100 coins, as the coin dialog test also relies
        // on. Those coins become the experience checked below.
        crown.put("bookId", 101);
        crown.put("type", 4);
        post("/gift", crown);

        // opened as the task centre opens it, without a "cmd"
        Intent open = navigate(ARouter.getInstance().build("/base/LevelActivity"));
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class, open).setup().get();
        LevelDetailAdapter cards = level.levelAdapter;
        waitUntil("the level cards", () -> cards.getItemCount() > 0);
        List<Integer> shown = new ArrayList<>();
        // getData() is read in adapter order, so the list also checks that the cards are sorted by
        // level.
        for (LevelDetailInfo info : cards.getData()) {
            shown.add(info.getLevel());
        }
        assertEquals(Arrays.asList(2, 3, 4, 5), shown);
        assertEquals("Level 2", ((TextView) level.findViewById(R.id.level)).getText().toString());
        assertEquals("200 more experience to the next level",
                ((TextView) level.findViewById(R.id.exp_hint)).getText().toString());
        ProgressBar progress = level.findViewById(R.id.progress);
        // Level 3 needs 300 experience (from the details test) and the user has 100. So max is
        // 300, progress is 100, and 300 - 100 = 200 is the number in the hint above.
        assertEquals(300, progress.getMax());
        assertEquals(100, progress.getProgress());
    }
}
