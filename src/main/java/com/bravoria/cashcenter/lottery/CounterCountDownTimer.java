/*
 * Ticks once per second, writing the remaining time into its CounterTimeTextView. When time runs
 * out, it calls the listener, if there is one, and then clears the text.
 */
package com.bravoria.cashcenter.lottery;

import android.os.CountDownTimer;

final class CounterCountDownTimer extends CountDownTimer {
    final CounterTimeTextView view;
    final CounterTimeTextView.OnCountdownFinishListener listener;

    CounterCountDownTimer(CounterTimeTextView tv, long millisInFuture, CounterTimeTextView.OnCountdownFinishListener l) {
        super(millisInFuture, 1000);
        this.view = tv;
        this.listener = l;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        this.view.setText(CounterTimeTextView.formatTime(millisUntilFinished));
    }

    @Override
    public final void onFinish() {
        // The listener runs while the view still shows its last tick; the text is cleared only
        // afterwards.
        if (this.listener != null) {
            this.listener.onCountdownFinished();
        }
        this.view.setText("");
    }
}
