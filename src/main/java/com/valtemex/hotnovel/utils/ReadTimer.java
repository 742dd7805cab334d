/*
 * start attaches a system-UI visibility listener to the root and hides the bars. Each time the
 * bars return while the timer is running, one pending hide is rescheduled on a main-thread
 * handler. pause cancels that hide and resume hides the bars at once. stop also drops the listener
 * and the view reference. The calls go in order: start, then pause/resume pairs, then stop.
 */
package com.valtemex.hotnovel.utils;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Keeps the reading screen full screen: hides the status and navigation bars and, while running
 * (between resume and pause), hides them again a few seconds after the user brings them back.
 */
public class ReadTimer {
    private static final long HIDE_DELAY_MS = 3000;
    private static final int FULL_SCREEN_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = this::hideSystemBars;
    private View root;
    private boolean running;

    /**
     * @param root the screen's content view
     * @param res  the screen's resources (not needed by this timer)
     */
    public void start(View root, Resources res) {
        this.root = root;
        root.setOnSystemUiVisibilityChangeListener(visibility -> {
            // Removing before posting keeps only one pending hide, so repeated reveals restart the
            // 3-second wait instead of stacking hides.
            if (running && (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                handler.removeCallbacks(hideTask);
                handler.postDelayed(hideTask, HIDE_DELAY_MS);
            }
        });
        resume();
    }

    public void resume() {
        running = true;
        hideSystemBars();
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(hideTask);
    }

    public void stop() {
        pause();
        if (root != null) {
            root.setOnSystemUiVisibilityChangeListener(null);
            root = null;
        }
    }

    private void hideSystemBars() {
        // root is null before start and after stop; then the task and resume do nothing.
        if (root != null) {
            root.setSystemUiVisibility(FULL_SCREEN_FLAGS);
        }
    }
}
