/*
 * Holds the seconds left and one fixed TimeTaskListener. The second constructor wraps a
 * TimeTaskCallback, so both callback forms end up as the same kind of listener.
 */
package com.valtemex.net_okgo.timeTicker;

/**
 * A countdown in seconds run by TimeTaskManager, which ticks it and calls its callback.
 */
public class TimeTask {
    private int leftTime;
    private final TimeTaskListener callback;

    public TimeTask(int leftTime, TimeTaskListener callback) {
        this.leftTime = leftTime;
        this.callback = callback;
    }

    /**
     * Maps onTimeUp to onTime and onTick to onNetworkState, passing the seconds left through
     * unchanged.
     */
    public TimeTask(int leftTime, final TimeTaskCallback callback) {
        this(leftTime, new TimeTaskListener() {
            @Override
            public void onTimeUp() {
                callback.onTime();
            }

            @Override
            public void onTick(int left) {
                callback.onNetworkState(left);
            }
        });
    }

    public int getLeftTime() {
        return leftTime;
    }

    /**
     * Nothing here checks the value; whatever is set is what the ticker sees next.
     */
    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public TimeTaskListener getCallback() {
        return callback;
    }
}
