/*
 * register and unregister both pass the TimeEvent itself to TimeTaskManager, so removal takes the
 * same object that was added.
 */
package timer;

import com.valtemex.net_okgo.timeTicker.TimeTaskManager;

/**
 * Registers TimeEvents with the app's one ticker, TimeTaskManager.
 */
public class TimeEventBus {

    private static final TimeEventBus instance = new TimeEventBus();

    public static TimeEventBus getInstance() {
        return instance;
    }

    public void register(TimeEvent event) {
        TimeTaskManager.getInstance().addTask(event);
    }

    public void unregister(TimeEvent event) {
        TimeTaskManager.getInstance().removeTask(event);
    }
}
