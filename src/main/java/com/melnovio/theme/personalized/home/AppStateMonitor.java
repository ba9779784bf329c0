/*
 * Tracks whether the app is in the foreground as a session: AcbInitializer adjusts activityCount
 * from activity start and stop callbacks and calls startSession and endSession at the 0-to-1 and
 * 1-to-0 transitions. Foreground listeners registered here are told at each session start.
 */
package com.melnovio.theme.personalized.home;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public final class AppStateMonitor {

    /**
     * Number of started activities, read and written by the lifecycle callbacks in AcbInitializer;
     * endSession resets it to 0.
     */
    int activityCount;
    private static AppStateMonitor instance = new AppStateMonitor();

    public static AppStateMonitor getInstance() {
        return instance;

    }

    private ArrayList<Object> endCallbacks;
    private ArrayList<ForegroundListener> startCallbacks;
    private boolean sessionActive;

    private AppStateMonitor() {
        sessionActive = false;
        startCallbacks = new ArrayList<ForegroundListener>();
        endCallbacks = new ArrayList<Object>();
    }

    /** Told each time the app comes to the foreground, when its first activity starts. */
    public interface ForegroundListener {
        void onForeground();
    }

    public final synchronized void addForegroundListener(ForegroundListener listener) {
        startCallbacks.add(listener);
    }

    public final void startSession() {
        // sessionActive turns a repeated start without an end into a logged warning, so listeners
        // are told once per session.
        if (!sessionActive) {
            sessionActive = true;
            AcbLogger.log(AppHolder.getAppContext(), Log.DEBUG, "startSession(), " + "notify session start");
            // Iterates a copy so a listener that registers another listener during the callback
            // does not disturb the loop.
            ArrayList<ForegroundListener> callbacks = new ArrayList<>(startCallbacks);
            Iterator<ForegroundListener> iterator = callbacks.iterator();
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                iterator.next().onForeground();
            } while (true);
        } else {
            AcbLogger.log(AppHolder.getAppContext(), Log.WARN,
                    "startSession(), duplicated session START!, thread id = "
                            + Thread.currentThread().getId());
        }
    }

    public final synchronized void endSession() {
        activityCount = 0;
        sessionActive = false;
        AcbLogger.log(AppHolder.getAppContext(), Log.DEBUG, "endSession(), " + "notify session end");
        ArrayList callbacks = new ArrayList(endCallbacks);
        Iterator iterator = callbacks.iterator();
        do {
            if (!iterator.hasNext()) {
                return;
            }

            iterator.next();
        } while (true);
    }

}
