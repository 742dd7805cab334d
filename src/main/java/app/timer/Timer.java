/*
 * A plain mutable holder with no checks: remaining may be set to any int, zero or negative
 * included.
 */
package app.timer;

/**
 * The sleep timer chosen in TimerDialog and run by ReadBookAudioService: what is left of it
 * (seconds for a MinuteTimer, chapters for an HourTimer) and the grid position it was picked at.
 */
public class Timer {
    /**
     * Stays 0 until setIndex is called, since the constructor leaves it unset.
     */
    private int index;
    private int remaining;

    public Timer(int remaining) {
        this.remaining = remaining;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }
}
