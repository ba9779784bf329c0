/*
 * Keeps, for each event type string, a list of callbacks with no duplicates, and calls them on the
 * calling thread or, through dispatchOnMainThread, on the main thread. The map's own lock guards
 * the map, and each ListenerList locks itself for its list. Dispatch copies the list before
 * calling out, so a callback can add or remove listeners without changing the loop. removeListener
 * drops a type once its list is empty, so hasNoListeners returns true only when no type has a
 * listener left.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Dispatches string events to the listeners registered for each event type.
 */
public final class EventDispatcher3 {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final HashMap<String, ListenerList> listenersByEvent =
            new HashMap<String, ListenerList>();

    public final void addListener(String type, EventCallback listener) {
        if (listener == null) {
            return;
        }
        // Both here and in removeListener, the map lock is taken before a list's lock, so the two
        // methods lock in the same order.
        synchronized (listenersByEvent) {
            ListenerList notifier = listenersByEvent.get(type);
            if (notifier == null) {
                notifier = new ListenerList();
                listenersByEvent.put(type, notifier);
            }
            synchronized (notifier) {
                // be sure to not add it twice
                if (listener != null && !notifier.listeners.contains(listener)) {
                    notifier.listeners.add(listener);
                }
            }
        }
    }

    public final void removeListener(EventCallback listener) {
        synchronized (listenersByEvent) {
            Iterator<Map.Entry<String, ListenerList>> iter = listenersByEvent.entrySet().iterator();
            Map.Entry<String, ListenerList> entry;
            ListenerList notifier;
            while (iter.hasNext()) {
                entry = iter.next();
                notifier = entry.getValue();
                // The callback is removed from every type it was registered under, not only from
                // one.
                notifier.removeListener(listener);

                // drop event types that have no listeners left
                if (notifier.listeners.isEmpty()) {
                    iter.remove();
                }
            }
        }
    }

    public final void dispatchOnMainThread(final String type) {
        final Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                EventDispatcher3.this.dispatch(type, null);
            }
        };
        // On the main thread the dispatch runs at once, since posting and then waiting would block
        // the looper that has to run the post.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            // The post happens while this lock is held, and the posted runnable can notify only
            // after wait has released the lock, so the notify cannot be missed.
            final Object lock = new Object();
            synchronized (lock) {
                try {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            runnable.run();
                            synchronized (lock) {
                                lock.notify();
                            }
                        }
                    });
                    lock.wait();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }

    /**
     * The second argument is only written to the debug log; listeners receive only the type.
     */
    public final void dispatch(final String type, ReservedStub unused) {
        Logger.debug(type + " " + unused);
        ListenerList notifier;
        // The map lock covers only the lookup, so listeners run without holding it.
        synchronized (listenersByEvent) {
            notifier = listenersByEvent.get(type);
        }
        if (notifier != null) {
            notifier.notifyListeners(type);
        }
    }

    final class ListenerList {

        final List<EventCallback> listeners = new ArrayList<EventCallback>();

        final void notifyListeners(String type) {
            EventCallback[] listenersCopy;
            synchronized (this) {
                listenersCopy = new EventCallback[listeners.size()];
                listeners.toArray(listenersCopy);
            }
            // run in the same thread
            for (EventCallback listener : listenersCopy) {
                // An exception thrown by a callback leaves this loop, so the listeners after it
                // are not called.
                listener.onEvent(type);
            }
        }

        final boolean removeListener(EventCallback listener) {
            synchronized (this) {
                return listeners.remove(listener);
            }
        }
    }

    public final boolean hasNoListeners() {
        synchronized (listenersByEvent) {
            return listenersByEvent.isEmpty();
        }
    }
}
