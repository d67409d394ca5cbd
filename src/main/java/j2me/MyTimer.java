/*
 * Calls a listener's onTimerRun repeatedly, at a fixed rate, on a java.util.Timer background
 * thread. startTimer cancels any running timer first, so each instance keeps at most one schedule.
 * The listener is read on every tick.
 */
package j2me;

import j2me.listeners.MyTimerListener;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimer {

    MyTimerListener listener;
    Timer timer;

    public void setListener(MyTimerListener listener) {
        this.listener = listener;
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    public void startTimer(int startTime, int period, MyTimerListener list) {
        setListener(list);

        stopTimer();

        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                if (listener != null) {
                    listener.onTimerRun();

                }
            }
        };

        timer = new Timer();
        timer.scheduleAtFixedRate(task, startTime, period);
    }
}
