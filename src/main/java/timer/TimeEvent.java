/*
 * Adapts a TimeEventListener to the TimeTaskListener the base class takes: onTimeUp becomes
 * onTimeout, and onTick passes the seconds left through unchanged.
 */
package timer;

import com.valtemex.net_okgo.timeTicker.TimeTask;
import com.valtemex.net_okgo.timeTicker.TimeTaskListener;

/**
 * A TimeTask with a TimeEventListener, run by TimeTaskManager through TimeEventBus.
 */
public class TimeEvent extends TimeTask {

    public TimeEvent(int time, final TimeEventListener listener) {
        super(time, new TimeTaskListener() {
            @Override
            public void onTimeUp() {
                listener.onTimeout();
            }

            @Override
            public void onTick(int leftTime) {
                listener.onTick(leftTime);
            }
        });
    }
}
