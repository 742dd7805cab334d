/*
 * TimeTask and TimeEvent both implement it inline and forward each call to their own callback
 * form.
 */
package com.valtemex.net_okgo.timeTicker;

/**
 * What TimeTaskManager calls for a task: onTick with the seconds left after each tick, onTimeUp
 * once the time has run out.
 */
public interface TimeTaskListener {

    void onTimeUp();

    void onTick(int leftTime);
}
