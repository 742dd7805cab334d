/*
 * Runs the real MainActivity under Robolectric with native graphics on a 360×720 dp
 * extra-high-density screen, using StartHost's helpers to set up and to wait. Once both readiness
 * signals appear, it visits each tab through selectTab and lets a wall-clock pause pass. It then
 * renders the decor view into a bitmap.
 */
package com.valtemex.hotnovel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valtemex.hotnovel.view.main.MainActivity;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (skipped unless -Dstart=true):
 * mvn -o -q test -Dtest=AppStart -Dstart=true [-Dstart.tab=0..3]
 * starts the stand-in server, runs the app from its launcher intent, waits for the visitor login
 * and the app config, then for each tab (or the one asked for) saves a picture of the screen as
 * target/start-tab-N.png and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart extends StartHost {

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean is true only when the system property start equals true, ignoring
        // case. A failed assumption reports the test as skipped, not failed.
        Assume.assumeTrue("the start runs with -Dstart=true", Boolean.getBoolean("start"));
        firstStart();
        // this device's visitor account already keeps two books on its shelf on the server
        visitorWithShelf("start-device", 101, 103);
        // setup drives the activity through create, start, resume and visible, so its views exist
        // before the wait.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        // An empty navigationViews or a hidden share_fl is taken to mean that the login and the
        // config have not both arrived yet.
        waitUntil("the visitor login and the app config", () -> !activity.navigationViews.isEmpty()
                && activity.findViewById(com.valtemex.hotnovel.R.id.share_fl).getVisibility() == View.VISIBLE);
        String only = System.getProperty("start.tab");
        for (int tab = 0; tab < activity.tabLayout.getTabCount(); tab++) {
            // An unset or empty start.tab means every tab. A value that is not a number throws
            // NumberFormatException here.
            if (only != null && !only.isEmpty() && Integer.parseInt(only) != tab) {
                continue;
            }
            activity.selectTab(tab);
            // 1.5 s of real time with the main thread running, so the tab's replies arrive
            long end = System.currentTimeMillis() + 1500;
            waitUntil("a moment", () -> System.currentTimeMillis() > end);
            show(activity, tab);
        }
    }

    private static void show(MainActivity activity, int tab) throws IOException {
        View root = activity.getWindow().getDecorView();
        // xhdpi is density 2, so the 360×720 dp screen is 720×1440 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and an earlier picture of the same tab is
        // overwritten.
        File file = new File("target", "start-tab-" + tab + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== tab " + tab + " (" + file.getPath() + ")");
        for (String text : texts(root)) {
            System.out.println("  " + text);
        }
    }
}
