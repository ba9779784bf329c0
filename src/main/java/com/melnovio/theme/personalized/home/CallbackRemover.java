/*
 * Runnable that removes all pending callbacks and messages from its Handler, ending
 * AnimationController's repeating toast loop.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

final class CallbackRemover implements Runnable {

    private final Handler handler;

    @Override
    public final void run() {
        handler.removeCallbacksAndMessages(null);
    }

    CallbackRemover(Handler handler) {
        this.handler = handler;
    }
}
