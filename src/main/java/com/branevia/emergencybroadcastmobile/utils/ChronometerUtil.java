/*
 * Counts broadcast time with a java.util.Timer, reporting elapsed seconds as HH:mm:ss once per
 * second. The singleton keeps one timer at a time, and starting again cancels the previous one and
 * resets the count. Callbacks run on the Timer's own thread, not the UI thread.
 */
package com.branevia.emergencybroadcastmobile.utils;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广播计时器：从 00:00:00 起每秒回调一次已用时间（HH:mm:ss），回调在计时线程上
 */
public class ChronometerUtil {

    private static ChronometerUtil instance;
    private Timer timer;
    private int seconds;

    public static synchronized ChronometerUtil getInstance() {
        if (instance == null) {
            instance = new ChronometerUtil();
        }
        return instance;
    }

    /**
     * 开始计时，正在进行的计时会重新开始
     */
    public synchronized void startChronometer(Callback callback) {
        // Cancelling first means two timers never tick into the same counter.
        closeChronometer();
        seconds = 0;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The first tick comes after a 1000 ms delay and reports 00:00:01; at 3725 seconds
                // it shows 01:02:05 (3725/3600 = 1, 3725/60 % 60 = 2, 3725 % 60 = 5).
                seconds++;
                callback.onTime(String.format(Locale.US, "%02d:%02d:%02d",
                        seconds / 3600, seconds / 60 % 60, seconds % 60));
            }
        }, 1000, 1000);
    }

    public synchronized void closeChronometer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface Callback {
        void onTime(String time);
    }
}
