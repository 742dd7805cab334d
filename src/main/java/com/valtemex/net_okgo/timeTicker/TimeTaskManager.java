/*
 * Counts down a shared list of TimeTask entries once per second on one Handler. Ticking begins
 * only after start, and later start calls return early. Each tick lowers every task's left time
 * and reports it through onTick, while a task already at zero gets onTimeUp and leaves the list.
 */
package com.valtemex.net_okgo.timeTicker;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TimeTaskManager {

    private static volatile TimeTaskManager instance;
    private Handler handler;
    private boolean started;
    private List<TimeTask> tasks = new ArrayList<>();

    public static TimeTaskManager getInstance() {
        if (instance == null) {
            synchronized (TimeTaskManager.class) {
                if (instance == null) {
                    instance = new TimeTaskManager();
                }
            }
        }
        return instance;
    }

    private TimeTaskManager() {
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        // 每秒触发一次，给所有任务减少剩余时间
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // Queuing the next tick before walking the list makes ticks repeat every 1000 ms,
                // with no stop condition anywhere in this class.
                handler.sendEmptyMessageDelayed(0, 1000);
                for (int i = 0; i < tasks.size(); i++) {
                    TimeTask timeTask = tasks.get(i);
                    if (timeTask == null) continue;
                    int leftTime = timeTask.getLeftTime();
                    // A task reaching zero gets onTick(0) first and onTimeUp one second later. For
                    // example, leftTime 2 gives onTick(1), then onTick(0), then onTimeUp on the
                    // third tick.
                    if (leftTime == 0) {
                        timeTask.getCallback().onTimeUp();
                        tasks.remove(timeTask);
                        // Removing shifts later tasks down one slot, and stepping i back keeps the
                        // next task from being skipped.
                        i--;
                    } else {
                        leftTime--;
                        timeTask.setLeftTime(leftTime);
                        timeTask.getCallback().onTick(leftTime);
                    }
                }
                return true;
            }
        });
        // The first tick fires at once rather than after a second, so tasks added before start get
        // their first onTick immediately.
        handler.sendEmptyMessage(0);
    }

    public void addTask(TimeTask timeTask) {
        tasks.add(timeTask);
    }

    public void removeTask(TimeTask timeTask) {
        tasks.remove(timeTask);
    }
}
