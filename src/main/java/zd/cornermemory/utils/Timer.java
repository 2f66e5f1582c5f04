/*
 * Callers set the shared static state before each count2 call. The start and end times come from
 * uptimeMillis, and a main-thread Runnable that reposts itself writes the running time to the
 * fragment until the stop call removes it.
 */
package zd.cornermemory.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import zd.cornermemory.fragment.TimerFragment;

/**
 * 计时器。state：0 空闲，1 计时中，3 已停止。
 * count2() 在 state 为 1 时开始计时、为 3 时停止；计时中不断刷新 TimerFragment 的时间。
 */
public class Timer {
    public static int state = 0;
    private static final int PERIOD = 17;

    private final TimerFragment fragment;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startTime;
    private long endTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            fragment.setTimerText(Statistics.timeToString(getTime().intValue()));
            handler.postDelayed(this, PERIOD);
        }
    };

    public Timer(TimerFragment fragment) {
        this.fragment = fragment;
    }

    public void count2() {
        if (state == 1) {
            startTime = SystemClock.uptimeMillis();
            handler.post(tick);
        } else if (state == 3) {
            endTime = SystemClock.uptimeMillis();
            handler.removeCallbacks(tick);
            fragment.setTimerText(Statistics.timeToString(getTime().intValue()));
        }
    }

    public Long getTime() {
        // While running, the end is taken as now; otherwise the stored end is used. A start at
        // 1000 and a stop at 4600 give 3600 ms, and a new Timer gives 0 because both fields are
        // still 0.
        return (state == 1 ? SystemClock.uptimeMillis() : endTime) - startTime;
    }
}
