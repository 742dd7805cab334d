/*
 * One shared LiveData instance. setTimer calls setValue, so it must run on the main thread, and
 * setting null clears the timer for every observer.
 */
package app.manager;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.timer.Timer;

/**
 * The current sleep timer, shared by TimerDialog and ReadBookAudioService; null when none is set.
 */
public class TimerManager extends MutableLiveData<Timer> {
    private static final TimerManager instance = new TimerManager();

    public static TimerManager getInstance() {
        return instance;
    }

    public void addObserver(Observer<Timer> observer) {
        // observeForever ties the observer to no lifecycle, so it stays registered until it is
        // removed.
        observeForever(observer);
    }

    public void setTimer(Timer timer) {
        setValue(timer);
    }
}
