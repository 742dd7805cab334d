/*
 * Only passes the seconds to Timer as its remaining value.
 */
package app.timer;

/**
 * Stops playback after a number of seconds; the audio service counts them down.
 */
public class MinuteTimer extends Timer {

    public MinuteTimer(int seconds) {
        super(seconds);
    }
}
