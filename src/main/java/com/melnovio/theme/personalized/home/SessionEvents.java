package com.melnovio.theme.personalized.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Dispatches app events to registered listeners.
 *
 * Session start and end events are received as broadcasts and dispatched
 * separately to the listeners registered for them.
 */
public final class SessionEvents {

    /**
     * Session start and end listeners are kept in their own dispatcher. This lets the broadcast
     * receiver be unregistered once no session listener is left, whatever other listeners remain.
     */
    private static final EventDispatcher3 globalDispatcher = new EventDispatcher3();
    private static final EventDispatcher3 sessionDispatcher = new EventDispatcher3();
    private static BroadcastReceiver receiver;

    public static void dispatch(String evt) {
        // The event reaches only listeners in the global dispatcher and runs on the calling
        // thread.
        globalDispatcher.dispatch(evt, (ReservedStub) null);
    }

    /**
     * Unregisters a {@link EventCallback} and removes it from the listeners.
     * @param listener A {@link EventCallback}.
     */
    public static synchronized void unregister(EventCallback listener) {
        // The listener is removed from both dispatchers because the caller does not say which type
        // it was registered for.
        globalDispatcher.removeListener(listener);
        sessionDispatcher.removeListener(listener);

        // If unregistering throws IllegalArgumentException, the error is ignored and the receiver
        // field stays set.
        if (receiver != null && sessionDispatcher.hasNoListeners()) {
            try {
                AppContext.getContext().unregisterReceiver(receiver);
                receiver = null;
            }
            catch (IllegalArgumentException e) {}
        }
    }

    /**
     * Registers a {@link EventCallback} to dispatcher by type.
     * @param type A string represents the type of event listener.
     * @param listener A {@link EventCallback} implemented by a callback.
     */
    public static synchronized void register(String type, EventCallback listener) {
        // Both session types share one receiver. It is created on the first session registration
        // and dispatches whichever action arrives.
        if ("net.acb.diverse.session.SESSION_START".equals(type) ||
                "net.acb.diverse.session.SESSION_END".equals(type)) {

            if (receiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("net.acb.diverse.session.SESSION_START");
                filter.addAction("net.acb.diverse.session.SESSION_END");
                receiver = new BroadcastReceiver() {
                    @Override
                    public final void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        sessionDispatcher.dispatch(action, (ReservedStub) null);
                    }
                };

                // Only senders holding this package-scoped permission can reach the receiver.
                // SessionManager sends with the same permission.
                String permission = SessionPermission.permissionFor(AppContext.getContext());
                AppContext.getContext().registerReceiver(receiver,
                        filter, permission, null);
            }

            sessionDispatcher.addListener(type, listener);
            return;
        }

        globalDispatcher.addListener(type, listener);
    }
}
