/*
 * A text view that shows an HH:MM:SS countdown. startCountdown cancels any running timer, shows
 * the start value and launches a CounterCountDownTimer bound to this view. Detaching from the
 * window cancels and drops that timer.
 */
package com.bravoria.cashcenter.lottery;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CounterTimeTextView extends AppCompatTextView {
    CountDownTimer timer;

    public CounterTimeTextView(Context context) {
        super(context);
    }

    public CounterTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CounterTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Truncates to whole seconds; 3725000 ms gives 3725 s, shown as "01:02:05". Hours are not
     * wrapped, so 90000 s shows "25:00:00".
     */
    static String formatTime(long millis) {
        long seconds = millis / 1000;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return String.format("%02d:%02d:%02d", new Object[]{Long.valueOf(seconds / 3600), Long.valueOf(minutes), Long.valueOf(secs)});
    }

    /**
     * Counts down from millis, replacing a countdown already running.
     */
    public final void startCountdown(long millis, OnCountdownFinishListener listener) {
        if (this.timer != null) {
            this.timer.cancel();
        }
        setText(formatTime(millis));
        // The timer's start() return value is stored, so the timer can later be cancelled on
        // restart or on detach.
        this.timer = new CounterCountDownTimer(this, millis, listener).start();
    }

    interface OnCountdownFinishListener {
        void onCountdownFinished();
    }
}
