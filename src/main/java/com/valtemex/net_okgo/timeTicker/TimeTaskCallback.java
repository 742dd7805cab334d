/*
 * TimeTask's second constructor adapts it into a TimeTaskListener.
 */
package com.valtemex.net_okgo.timeTicker;

/**
 * A second form of task callback: onTime when the time has run out, onNetworkState on each tick
 * with the seconds left.
 */
public interface TimeTaskCallback {

    void onTime();

    void onNetworkState(int netWorkState);
}
