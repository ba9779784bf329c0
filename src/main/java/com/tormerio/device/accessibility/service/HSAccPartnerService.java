package com.tormerio.device.accessibility.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.accessibility.AccessibilityEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Bound service that hands the events of the app's AccessibilityService (HSAccessibilityService)
 * to registered listeners. A listener registered while the accessibility service runs is told it
 * is ready at once; otherwise when the service connects.
 */
public class HSAccPartnerService extends Service {

    static final Map<Integer, IAccEventListener> LISTENERS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_KEY = new AtomicInteger(0);

    static volatile boolean ready;
    /** The package of the last window that came to the front, as the accessibility events tell. */
    static volatile String lastWindowPackage;

    private static final IAccService.Stub BINDER = new IAccService.Stub() {
        @Override
        public int registerAccessibilityEvent(IAccEventListener listener) {
            int key = NEXT_KEY.getAndIncrement();
            LISTENERS.put(key, listener);
            if (ready) {
                listener.onReady();
            }
            return key;
        }

        @Override
        public void unRegisterAccessibilityEvent(int key) {
            LISTENERS.remove(key);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return BINDER;
    }

    public static boolean isReady() {
        return ready;
    }

    public static String getLastWindowPackage() {
        return lastWindowPackage;
    }

    static void onServiceReady() {
        ready = true;
        for (IAccEventListener listener : LISTENERS.values()) {
            listener.onReady();
        }
    }

    static void onServiceEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getPackageName() != null) {
            lastWindowPackage = event.getPackageName().toString();
        }
        for (IAccEventListener listener : LISTENERS.values()) {
            listener.onAccessibilityEvent(event);
        }
    }

    static void onServiceLost() {
        ready = false;
        for (IAccEventListener listener : LISTENERS.values()) {
            listener.onError(5, "Accessibility Service Disconnected");
        }
    }
}
