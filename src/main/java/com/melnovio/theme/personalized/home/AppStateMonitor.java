package com.melnovio.theme.personalized.home;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Tracks whether the app has a visible session; activityCount is maintained by the lifecycle
 * callbacks in AcbInitializer.
 */
public final class ActivitySessionTracker {

    int activityCount;
    private static ActivitySessionTracker instance = new ActivitySessionTracker();

    public static ActivitySessionTracker getInstance() {
        return instance;

    }

    private ArrayList<Object> endCallbacks;
    private ArrayList<Object> startCallbacks;
    private boolean sessionActive;

    private ActivitySessionTracker() {
        sessionActive = false;
        startCallbacks = new ArrayList<Object>();
        endCallbacks = new ArrayList<Object>();
    }

    public final void startSession() {
        // A second start while a session is active is only logged as a warning and changes
        // nothing.
        if (!sessionActive) {
            sessionActive = true;
            AcbLogger.log(AppHolder.getAppContext(), Log.DEBUG, "startSession(), " + "notify session start");
            // The callback list is iterated from a copy, so it can change while the copy is
            // walked.
            ArrayList callbacks = new ArrayList(startCallbacks);
            Iterator iterator = callbacks.iterator();
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                iterator.next();
            } while (true);
        } else {
            AcbLogger.log(AppHolder.getAppContext(), Log.WARN,
                    "startSession(), duplicated session START!, thread id = "
                            + Thread.currentThread().getId());
        }
    }

    /**
     * Ending always resets the activity count to 0 and marks the session inactive, even if none
     * was active.
     */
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
