/*
 * Watches the broadcast sent when system dialogs close and tells a listener whether the Home key
 * or the recent-apps key caused it. setListener must come before register, because it creates the
 * receiver and register does nothing while the receiver is null. unregister drops both the
 * listener and the receiver, so setListener has to be called again before any later register.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class HomeKeyWatcher {
    private Context context;
    private IntentFilter filter;
    private CloseDialogReceiver receiver;
    /**
     * Stops the same receiver from being registered or unregistered twice.
     */
    private boolean registered = false;
    HomeKeyListener listener;

    public interface HomeKeyListener {
        void onHomeKey();
        void onRecentApps();
    }

    public HomeKeyWatcher(Context c) {
        context = c;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public final void setListener(HomeKeyListener l) {
        listener = l;
        receiver = new CloseDialogReceiver();
    }

    public final void register() {
        if (receiver != null && !registered) {
            registered = true;
            ReceiverRegistry.register(context, receiver, filter);
        }
    }

    public final void unregister() {
        if (receiver != null && registered) {
            registered = false;
            ReceiverRegistry.unregister(context, receiver);
        }
        listener = null;
        receiver = null;
    }

    final class CloseDialogReceiver implements IntentHandler {
        final String reasonKey = "reason";
        final String recentAppsValue = "recentapps";
        final String homeKeyValue = "homekey";

        @Override
        public final void handleIntent(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                // The reason extra picks the callback. A broadcast with no reason or any other
                // reason is ignored, and so is one that arrives after unregister has cleared the
                // listener.
                if (reason != null && listener != null) {
                    if (reason.equals(homeKeyValue)) {
                        listener.onHomeKey();
                    } else if (reason.equals(recentAppsValue)) {
                        listener.onRecentApps();
                    }
                }
            }
        }
    }
}
