/*
 * Holds events under string keys until a listener asks for them. register hands the event to
 * EventBus, drops any stored entries with the same key and stores the new one, so a non-null key
 * keeps at most one entry. deliver adds the listener to EventBus, passes it every stored entry for
 * the key and then removes them, so a stored event reaches only one deliver call.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CallbackRegistry {
    private static List<Entry> callbacks = new ArrayList(2);

    public static void register(String key, Event event) {
        EventBus.publish(key, event);
        removeEntries(key);
        callbacks.add(new Entry(key, event));
    }

    public static void unregister(String key) {
        removeEntries(key);
    }

    public static synchronized void deliver(String key, EventListener listener) {
        EventBus.addListener(key, listener);
        // A null key never matches here, because Entry.equals treats null as a non-String, so
        // nothing is delivered for it.
        if (containsKey(key)) {
            for (Entry entry : callbacks) {
                if (TextUtils.equals(key, entry.key)) {
                    listener.onEvent(entry.key, entry.callback);
                }
            }
            removeEntries(key);
        }
    }

    // Lookups go through Entry.equals, since String.equals never matches an Entry.
    private static boolean containsKey(String key) {
        for (Entry entry : callbacks) {
            if (entry.equals(key)) {
                return true;
            }
        }
        return false;
    }

    private static void removeEntries(String key) {
        Iterator<Entry> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(key)) {
                iterator.remove();
            }
        }
    }

    static final class Entry {
        Event callback;
        String key;

        Entry(String key, Event callback) {
            this.key = key;
            this.callback = callback;
        }

        @Override // java.lang.Object
        public final boolean equals(Object entry) {
            if (entry instanceof String) {
                return entry.equals(this.key);
            }
            return super.equals(entry);
        }
    }
}
