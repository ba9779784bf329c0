/*
 * Keeps one process-wide monitor that turns screen on/off and connectivity broadcasts into
 * callbacks on registered listeners. Each kind has its own listener list and its own receiver. The
 * receiver is registered when the first listener arrives and unregistered when the list becomes
 * empty, so broadcasts arrive only while someone listens. Broadcasts are handled on the worker
 * handler from ThreadHandlers, and every list access is synchronized on the monitor.
 */
package com.melnovio.theme.personalized.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public final class DeviceStateMonitor {
    private static DeviceStateMonitor instance = null;
    /**
     * Each listener appears at most once, and listeners are notified in the order they were added.
     */
    private List<ConnectivityListener> connectivityListeners = new ArrayList();
    private BroadcastReceiver connectivityReceiver;
    private List<ScreenListener> screenListeners = new ArrayList();
    private BroadcastReceiver screenReceiver;

    public interface ConnectivityListener {
        void onConnectivityChanged();
    }

    public interface ScreenListener {
        void onScreenChanged();
    }

    private DeviceStateMonitor() {
    }

    /**
     * The method lock and the inner block both lock the class object, so the instance is created
     * at most once.
     */
    public static synchronized DeviceStateMonitor getInstance() {
        DeviceStateMonitor deviceStateMonitor;
        synchronized (DeviceStateMonitor.class) {
            if (instance == null) {
                instance = new DeviceStateMonitor();
            }
            deviceStateMonitor = instance;
        }
        return deviceStateMonitor;
    }

    public synchronized void addScreenListener(ScreenListener listener) {
        // An empty list means no receiver is registered, so the first listener creates and
        // registers a fresh one; later listeners reuse it.
        if (this.screenListeners.isEmpty()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_ON");
            filter.addAction("android.intent.action.SCREEN_OFF");
            this.screenReceiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    if ("android.intent.action.SCREEN_ON".equals(intent.getAction()) || "android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                        DeviceStateMonitor.this.notifyScreenChanged();
                    }
                }
            };
            try {
                // Passing the worker handler makes onReceive run on that handler's thread. A
                // registration failure is swallowed, which leaves the listener added but never
                // called.
                AppContext.getContext().registerReceiver(this.screenReceiver, filter, null, ThreadHandlers.InstanceHolder.getInstance().workerHandler);
            } catch (Throwable e) {
            }
        }
        // Adding the same listener twice keeps one entry, so a single remove fully detaches it.
        if (!this.screenListeners.contains(listener)) {
            this.screenListeners.add(listener);
        }
    }

    public synchronized void addConnectivityListener(ConnectivityListener listener) {
        if (this.connectivityListeners.isEmpty()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            this.connectivityReceiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                        DeviceStateMonitor.this.notifyConnectivityChanged();
                    }
                }
            };
            try {
                AppContext.getContext().registerReceiver(this.connectivityReceiver, filter, null, ThreadHandlers.InstanceHolder.getInstance().workerHandler);
            } catch (Throwable e) {
            }
        }
        if (!this.connectivityListeners.contains(listener)) {
            this.connectivityListeners.add(listener);
        }
    }

    /**
     * The list is iterated directly under the monitor lock. A listener that adds or removes
     * listeners from inside its callback may therefore cause a ConcurrentModificationException.
     */
    private synchronized void notifyScreenChanged() {
        for (ScreenListener listener : this.screenListeners) {
            listener.onScreenChanged();
        }
    }

    private synchronized void notifyConnectivityChanged() {
        for (ConnectivityListener listener : this.connectivityListeners) {
            listener.onConnectivityChanged();
        }
    }

    public synchronized void removeConnectivityListener(ConnectivityListener listener) {
        if (this.connectivityListeners.contains(listener)) {
            this.connectivityListeners.remove(listener);
        }
        // Unregistering happens whenever the list ends up empty, even if this listener was never
        // added. An unregister error, such as for a receiver that is not registered, is swallowed.
        if (this.connectivityListeners.size() == 0) {
            try {
                AppContext.getContext().unregisterReceiver(this.connectivityReceiver);
            } catch (Throwable e) {
            }
        }
    }

    public synchronized void removeScreenListener(ScreenListener listener) {
        if (this.screenListeners.contains(listener)) {
            this.screenListeners.remove(listener);
        }
        if (this.screenListeners.size() == 0) {
            try {
                AppContext.getContext().unregisterReceiver(this.screenReceiver);
            } catch (Throwable e) {
            }
        }
    }
}
