package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's event bus: listeners register by event name and get each post of that name with its
 * optional Event. A listener registered on a Looper thread is called on that thread.
 */
public final class EventBus {

    private static final class Registration {
        final String name;
        final EventListener listener;
        final Handler handler;

        Registration(String name, EventListener listener) {
            this.name = name;
            this.listener = listener;
            Looper looper = Looper.myLooper();
            this.handler = looper == null ? null : new Handler(looper);
        }

        void deliver(final Event event) {
            if (handler == null || handler.getLooper() == Looper.myLooper()) {
                listener.onEvent(name, event);
            } else {
                handler.post(() -> listener.onEvent(name, event));
            }
        }
    }

    private static final List<Registration> REGISTRATIONS = new ArrayList<>();
    private static final Map<String, Event> STICKY = new HashMap<>();

    private EventBus() {
    }

    public static void register(String name, EventListener listener) {
        if (name == null || listener == null) {
            return;
        }
        Registration registration = new Registration(name, listener);
        Event sticky;
        boolean posted;
        synchronized (EventBus.class) {
            for (Registration r : REGISTRATIONS) {
                if (r.listener == listener && r.name.equals(name)) {
                    return;
                }
            }
            REGISTRATIONS.add(registration);
            posted = STICKY.containsKey(name);
            sticky = STICKY.remove(name);
        }
        if (posted) {
            registration.deliver(sticky);
        }
    }

    public static void subscribe(String name, EventListener listener) { register(name, listener); }
    public static void addObserver(String name, EventListener listener) { register(name, listener); }
    public static void addListener(String name, EventListener listener) { register(name, listener); }

    /** Removes listener from every name it was registered under. */
    public static synchronized void unregister(EventListener listener) {
        for (int i = REGISTRATIONS.size() - 1; i >= 0; i--) {
            if (REGISTRATIONS.get(i).listener == listener) {
                REGISTRATIONS.remove(i);
            }
        }
    }

    public static synchronized void unregister(String name, EventListener listener) {
        for (int i = REGISTRATIONS.size() - 1; i >= 0; i--) {
            Registration r = REGISTRATIONS.get(i);
            if (r.listener == listener && r.name.equals(name)) {
                REGISTRATIONS.remove(i);
            }
        }
    }

    public static void unsubscribe(EventListener listener) { unregister(listener); }
    public static void removeObserver(EventListener listener) { unregister(listener); }

    public static void post(String name) {
        post(name, null);
    }

    public static void post(String name, Event event) {
        List<Registration> targets = new ArrayList<>();
        synchronized (EventBus.class) {
            for (Registration r : REGISTRATIONS) {
                if (r.name.equals(name)) {
                    targets.add(r);
                }
            }
        }
        for (Registration r : targets) {
            r.deliver(event);
        }
    }

    public static void send(String name) { post(name, null); }
    public static void send(String name, Event event) { post(name, event); }
    public static void publish(String name) { post(name, null); }
    public static void publish(String name, Event event) { post(name, event); }
    public static void postNotification(String name) { post(name, null); }
    public static void postNotification(String name, Event event) { post(name, event); }

    /** Posts; when no listener hears it now, the next listener to register for name gets it, once. */
    public static void postSticky(String name) {
        postSticky(name, null);
    }

    public static void postSticky(String name, Event event) {
        synchronized (EventBus.class) {
            STICKY.put(name, event);
            for (Registration r : REGISTRATIONS) {
                if (r.name.equals(name)) {
                    STICKY.remove(name);
                }
            }
        }
        post(name, event);
    }
}
