/*
 * Counts down a remaining time in milliseconds with a java.util.Timer that ticks once a second,
 * and tells a TimerListener when the time runs out. start schedules the instance's single
 * TimerTask, and dismiss cancels the Timer. The tick, start, dismiss and getRemainingTime all lock
 * on the instance.
 */
package com.zalterel.passenger.utils;

import android.content.Context;
import android.util.Log;

import com.zalterel.passenger.controllers.MenuCommunicator;
import com.zalterel.passenger.controllers.TimerListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Each instance has its own timer and running flag, so dismissing one leaves the others running.
 */
public class RateTimer {

    private static final String TAG = "com.zalterel.passenger.utils.RateTimer";

    private TimerListener mTimerListener;
    private long mExpiryTime;
    private long mTimeElapsed;
    private boolean mTimerAlive;
    private Context mContext;

    private Timer mTimer;

    private MenuCommunicator mMenuCommunicator;

    private TimerTask mTimerTask = new TimerTask() {

        @Override
        public void run() {
            synchronized (RateTimer.this) {

                // Each tick deducts a fixed 1000 ms: with an expiry of 3000, the ticks at 0, 1 and
                // 2 s leave 2000, 1000 and 0, and the tick at 3 s finds less than 1000 left and
                // expires.
                mTimeElapsed = 1000L;
                if (mTimeElapsed <= mExpiryTime) {
                    mExpiryTime -= mTimeElapsed;
                } else {
                    // Runs on the Timer's background thread while the instance lock is held, so a
                    // listener that touches views must post the work to the main thread.
                    mTimerListener.onTimerExpired();
                    try {
                        mTimer.cancel();
                        mTimerAlive = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                Log.e(TAG, String.valueOf(mExpiryTime));

            }
        }
    };

    public RateTimer(Context context, TimerListener timerListener, double expiryTimer) {
        this.mContext = context;
        mTimeElapsed = 0L;
        this.mTimerListener = timerListener;
        this.mExpiryTime = (long) expiryTimer;
        mTimer = new Timer();
    }

    /**
     * Leaves the timer and listener unset, so such an instance cannot be started.
     */
    public RateTimer() {

    }

    public void start() {
        synchronized (this) {
            if (!mTimerAlive) {
                // Starts ticking immediately, then every 1000 ms; because a java.util.Timer
                // rejects new tasks once cancelled, an instance that has expired or been dismissed
                // cannot be started again.
                mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
                mTimerAlive = true;
            }
        }
    }

    public void dismiss() {
        synchronized (this) {
            try {
                if (mTimerAlive && mTimer != null) {
                    mTimer.cancel();
                    mTimerAlive = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isTimerRunning() {
        return mTimerAlive;
    }

    public double getRemainingTime() {
        synchronized (this) {
            // Each tick has already taken its second off mExpiryTime.
            return mExpiryTime;
        }

    }
}
