/*
 * Process-wide singleton that tracks one app session at a time. startSession3 and endSession4 are
 * synchronized on the instance; they persist counts and times through SessionPrefs and then notify
 * the listener lists. The context field must be set before either call, because every SessionPrefs
 * helper reads preferences from it.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

import java.util.ArrayList;
import java.util.UUID;

public final class SessionManager2 {
    public ArrayList<SessionStartListener> startListeners = new ArrayList<>();
    public ArrayList<SessionEndListener> endListeners = new ArrayList<>();
    String sessionId;
    public long sessionEndTime;
    public int resumeCount;
    public long firstSessionStartTime;
    public Context context;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static SessionManager2 instance = new SessionManager2();
    private boolean sessionActive = false;
    private int sessionCount;
    private long sessionStartTime;
    public float totalUsageSeconds;
    public boolean enabled = false;
    private boolean appInfoSaved;

    private SessionManager2() {
    }

    public static synchronized SessionManager2 getInstance() {
        return instance;
    }

    public final synchronized void startSession3() {
        // A second start before endSession4 is only logged, and the running session's start time
        // and id are kept.
        if (sessionActive) {
            Logger3.warn("AutopolitSessionMgr", "startSession(), duplicated session START!, thread id = " + Thread.currentThread().getId());
            return;
        }

        Logger3.debug("AutopolitSessionMgr", "startSession(), start, thread id = " + Thread.currentThread().getId());

        sessionActive = true;
        sessionStartTime = System.currentTimeMillis();
        sessionId = UUID.randomUUID().toString();
        // The stored count is incremented and written back, so the first session ever gets 1.
        sessionCount = SessionPrefs.getSessionCount(context) + 1;
        SessionPrefs.setSessionCount(context, sessionCount);
        Logger3.debug("AutopolitSessionMgr", "loadSessionInfo(), session id = " + sessionCount);
        // The field starts at 0, so the first start in each process copies its time here.
        // SessionPrefs keeps only the first value ever stored.
        if (firstSessionStartTime <= 0) {
            firstSessionStartTime = sessionStartTime;
            SessionPrefs.setFirstSessionStartTime(context, firstSessionStartTime);
        }

        Logger3.debug("AutopolitSessionMgr", "startSession(), notify session start");
        // Iterating over a copy lets a listener add or remove listeners during notification
        // without a ConcurrentModificationException.
        for (SessionStartListener listener : new ArrayList<>(startListeners)) {
            listener.onStart();
        }

        Logger3.debug("AutopolitSessionMgr", "startSession(), stop, thread id = " + Thread.currentThread().getId());
    }

    public final synchronized void endSession4() {
        Logger3.debug("AutopolitSessionMgr", "endSession(), start, thread id = " + Thread.currentThread().getId());
        resumeCount = 0;
        // App info is written at most once per process, on the first end.
        if (!appInfoSaved) {
            SessionPrefs.saveAppInfo(context);
            appInfoSaved = true;
        }
        sessionEndTime = System.currentTimeMillis();
        SessionPrefs.setLastSessionEndTime(context, sessionEndTime);
        // Integer division happens before the float conversion, so 2500 ms counts as 2 seconds.
        // Ending with no active session adds 0.
        float sessionTime = sessionActive ? (sessionEndTime - sessionStartTime) / 1000L : 0;
        totalUsageSeconds += sessionTime;
        SessionPrefs.setTotalUsageSeconds(context, totalUsageSeconds);
        Logger3.debug("AutopolitSessionMgr", "saveSessionInfo(), totalUsageMillis: " + totalUsageSeconds + ", sessionDuration:" + sessionTime);
        sessionActive = false;
        Logger3.debug("AutopolitSessionMgr", "endSession(), notify session end");
        // End listeners are notified even when no session was active.
        for (SessionEndListener listener : new ArrayList<>(endListeners)) {
            listener.onEnd();
        }
        Logger3.debug("AutopolitSessionMgr", "endSession(), stop, thread id = " + Thread.currentThread().getId());
    }

    public interface SessionEndListener {
        void onEnd();
    }

    public interface SessionStartListener {
        void onStart();
    }
}
