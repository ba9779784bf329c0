/*
 * Runs ClientState work on a given looper.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class StateHandler extends Handler {
    private final ApiClientImpl manager;

    StateHandler(ApiClientImpl clientImpl, Looper looper) {
        super(looper);
        this.manager = clientImpl;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Id 1 carries a ManagerTask, which executes only if its expected state is still
            // current.
            case 1:
                ((ManagerTask) message.obj).executeIfCurrent(this.manager);
                return;
            case 2:
                // Id 2 rethrows the carried RuntimeException on the looper thread.
                throw ((RuntimeException) message.obj);
            default:
                int i = message.what;
                // Any other id is only logged; 31 is just the StringBuilder's initial capacity.
                Log.w("GACStateManager", new StringBuilder(31).append("Unknown message id: ").append(i).toString());
                return;
        }
    }
}
