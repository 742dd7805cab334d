/*
 * One main-thread Handler drives a single tick chain shared by all tasks. The first add starts the
 * chain, and it stops when the list empties, either through remove or when the last task runs out.
 */
package share;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the added ShareTasks down once a second on the main thread; a task whose time is up is
 * removed and its listener's onHide runs. A task removed before that never hears anything again.
 */
public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ShareTask> tasks = new ArrayList<>();
    /**
     * Kept as one object so removeCallbacks can take off exactly what was posted.
     */
    private final Runnable tick = this::tick;

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void add(ShareTask task) {
        tasks.add(task);
        // Only the first add posts, so one chain serves all tasks. A task added later may get its
        // first tick in under a second.
        if (tasks.size() == 1) {
            handler.postDelayed(tick, 1000L);
        }
    }

    public void remove(ShareTask task) {
        tasks.remove(task);
        if (tasks.isEmpty()) {
            handler.removeCallbacks(tick);
        }
    }

    private void tick() {
        // A copy is walked because finished tasks are removed from the list inside the loop.
        for (ShareTask task : new ArrayList<>(tasks)) {
            // With seconds 3, the ticks report 2, 1 and 0, and onHide follows on the third tick.
            // onAction always comes before onHide.
            task.seconds--;
            task.listener.onAction(task.seconds);
            if (task.seconds <= 0) {
                tasks.remove(task);
                task.listener.onHide();
            }
        }
        if (!tasks.isEmpty()) {
            handler.postDelayed(tick, 1000L);
        }
    }
}
