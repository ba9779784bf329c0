package com.melnovio.theme.personalized.home;

import android.os.Handler;

import java.util.Map;

/**
 * Posts one callback to each listener of a junk-service controller, on the Handler kept with it.
 * A listener that throws is skipped.
 */
final class JunkListeners {

    interface Call<L> {
        void on(L listener) throws Exception;
    }

    static <L> void post(final Map<L, Handler> listeners, final Call<L> call) {
        for (final L listener : listeners.keySet()) {
            final Handler handler = listeners.get(listener);
            if (handler != null) {
                post(handler, listener, call);
            }
        }
    }

    static <L> void post(final Handler handler, final L listener, final Call<L> call) {
        if (handler == null || listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    call.on(listener);
                } catch (Exception e) {
                    new StringBuilder("exception:").append(e.getMessage());
                }
            }
        });
    }
}
