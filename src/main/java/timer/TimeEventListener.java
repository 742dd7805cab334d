/*
 * Implemented by callers of TimeEvent, which forwards the base ticker's calls to it.
 */
package timer;

/**
 * Callback of a TimeEvent: onTick with the seconds left, onTimeout when they have run out.
 */
public interface TimeEventListener {

    void onTick(int time);

    void onTimeout();
}
