/*
 * Only passes the chapter count to Timer as its remaining value; index stays 0 until setIndex is
 * called.
 */
package app.timer;

/**
 * Stops playback after a number of chapters (the dialog's "episode" grid); the audio service
 * counts down one per finished chapter.
 */
public class HourTimer extends Timer {

    public HourTimer(int count) {
        super(count);
    }
}
