/*
 * Wraps the listener in one that remembers the time of the last accepted click.
 */
package app.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listeners that ignore a second click arriving within the given number of milliseconds.
 */
public class ClickDebounce {

    public static void setDebouncedClickListener(View view, long intervalMs, View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                // With 500 ms, clicks at 10000, 10300 and 10600 ms: the first runs, the second is
                // dropped (300 < 500) without moving lastClick, and the third runs (600 ≥ 500).
                // lastClick starts at 0.
                if (now - lastClick < intervalMs) {
                    return;
                }
                lastClick = now;
                listener.onClick(v);
            }
        });
    }

    public static void setOnClickListener(View view, long intervalMs, View.OnClickListener listener) {
        setDebouncedClickListener(view, intervalMs, listener);
    }
}
