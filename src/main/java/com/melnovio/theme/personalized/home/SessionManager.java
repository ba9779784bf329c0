package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.format.DateUtils;

/**
 * Session manager used to start or end session.
 * Session should be started when one of activities runs, no matter there's other activity is
 * running or not. Use {@code onActivityStart()} and {@code onActivityStop()} to invoke session start
 * and end.
 */
public final class SessionManager {

    /**
     * True between a start broadcast and its matching end. It keeps a start or end from being
     * broadcast twice.
     */
    public boolean sessionActive = false;
    private Boolean broadcastLock = Boolean.valueOf(true);
    private boolean broadcastEnabled = true;

    /* Timer delaying the session end after the last activity stops */
    private DelayedTask2 timer;

    /* Counter for activities */
    private int activityCount;

    private HomeKeyMonitor homeKeyMonitor;

    private static SessionManager instance;

    private Context context;

    private SessionManager(Context context){
        this.context = context;
        homeKeyMonitor = new HomeKeyMonitor(context);
        timer = new DelayedTask2();
    }

    /**
     * Gets a SessionManager instance to manager the session start/end.
     *
     * @return session manager
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            // The singleton is built once, from the context AppContext returns at first use.
            instance = new SessionManager(AppContext.getContext());
        }
        return instance;
    }

    /**
     * Called when an activity calls {@link android.app.Activity#onStart()} method.
     */
    public final synchronized void onActivityStart4() {
        Logger.debug(
                "CommonSessionMgr",
                "onActivityStart(), start, activity = " // NON-NLS
                        + null
                        + ", thread id = " + Thread.currentThread().getId()); // NON-NLS

        try {
            // Cancels any pending delayed end, so an activity starting within the delay keeps the
            // current session alive.
            timer.cancel();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        // Only the first started activity, moving the count from 0 to 1, registers the home key
        // receiver and starts a session.
        if (activityCount == 0) {
            // start listening for the home key
            HomeKeyMonitor monitor = this.homeKeyMonitor;
            // The flag is reset so a home key press from the previous foreground period does not
            // end the next one at once.
            monitor.homeKeyPressed = false;
            if (monitor.receiver == null) {
                monitor.receiver = new HomeKeyReceiver(monitor);
            }
            try {
                // A registration failure is swallowed. Home presses then go unseen, so stops take
                // the delayed path unless back was pressed.
                monitor.context.getApplicationContext().registerReceiver(monitor.receiver, monitor.filter);
            } catch (Throwable e) { /* empty */
            }
            Logger.debug(
                    "CommonSessionMgr",
                    "onActivityStart(), application goes to front, current time: "
                            + SystemClock.elapsedRealtime()
                            + ", thread id = "
                            + Thread.currentThread().getId());

            if (sessionActive) {
                Logger.warn(
                        "CommonSessionMgr",
                        "startSession(), duplicated session START!, thread id = " // NON-NLS
                                + Thread.currentThread().getId());
            } else {
                sessionActive = true;
                Logger.debug(
                        "CommonSessionMgr",
                        "startSession(), start, thread id = " + Thread.currentThread().getId()); // NON-NLS

                synchronized (broadcastLock) {
                    if (broadcastEnabled) {
                        try {
                            Logger.debug(
                                    "CommonSessionMgr",
                                    "startSession(), notify session start, action: ACB_DIVERSE_SESSION_START"); // NON-NLS
                            // The broadcast is limited to this package, and only receivers holding
                            // the session permission get it. On API 16 and above it is sent as a
                            // foreground broadcast.
                            Intent intent = new Intent("net.acb.diverse.session.SESSION_START");
                            intent.setPackage(context.getPackageName());
                            if (Build.VERSION.SDK_INT >= 16) {
                                intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
                            }
                            context.sendBroadcast(intent, SessionPermission.permissionFor(context));
                        } catch (Throwable e) { /* empty */
                        }
                    }
                }

                Logger.debug(
                        "CommonSessionMgr",
                        "startSession(), stop, thread id = " + Thread.currentThread().getId()); // NON-NLS
            }
        }

        activityCount++;
        Logger.debug(
                "CommonSessionMgr",
                "onActivityStart(), end(), activityCounter = " // NON-NLS
                        + activityCount
                        + ", thread id = " + Thread.currentThread().getId()); // NON-NLS
    }

    /**
     * Called when an activity calls {@link android.app.Activity#onStop()} method.
     */
    public final synchronized void onActivityStop4(boolean isBackPressed) {
        Logger.debug(
                "CommonSessionMgr",
                "onActivityStop(), start, activity counter = " // NON-NLS
                        + activityCount
                        + ", thread id = " + Thread.currentThread().getId()); // NON-NLS

        // An unmatched stop is clamped to zero and logged, rather than leaving the count negative.
        activityCount--;
        if (activityCount < 0) {
            activityCount = 0;
            Logger.error(
                    "CommonSessionMgr",
                    "ERROR: activity count < 0 !!!"); // NON-NLS
        }

        // The last activity has stopped, so the home key receiver is dropped.
        if (activityCount == 0) {
            // stop listening for the home key
            HomeKeyMonitor monitor = this.homeKeyMonitor;
            if (monitor.receiver != null) {
                try {
                    monitor.context.getApplicationContext().unregisterReceiver(monitor.receiver);
                } catch (IllegalArgumentException e) {
                    ErrorLogger.log(e);
                }
                // The field is cleared even if unregistering threw, so the next start creates a
                // fresh receiver.
                monitor.receiver = null;
            }
            // Home or back press ends the session at once. Otherwise a forced end is scheduled
            // after 10 × 1000 = 10000 ms, and the next start cancels it.
            if (!this.homeKeyMonitor.homeKeyPressed && !isBackPressed) {
                try {
                    // no activities running in foreground, wait for next activity start
                    timer.scheduleDelayed(
                            new Runnable() {
                                @Override
                                public final void run() {
                                    Logger.debug(
                                            "CommonSessionMgr",
                                            "Trigger Session_end from timer");
                                    // The timer does not call endSession2 itself. It asks the
                                    // common service, through the provider, to force the end.
                                    ContentProviderHelper.call2(AdsUriHelper.getAdsCommonUri(AppContext.getContext()),
                                            "METHOD_FORCE_END_SESSION",
                                            null);
                                }
                            },
                            10 * DateUtils.SECOND_IN_MILLIS);
                } catch (Exception e) { /* empty */
                }
            } else {
                endSession2();
            }
        }

        Logger.debug(
                "CommonSessionMgr",
                "onActivityStop(), end, activityCounter = " // NON-NLS
                        + activityCount
                        + ", isHomeKeyPressed = " // NON-NLS
                        + this.homeKeyMonitor.homeKeyPressed
                        + ", isBackPressed = " // NON-NLS
                        + isBackPressed
                        + ", thread id = " + Thread.currentThread().getId()); // NON-NLS
    }

    /**
     * Ends the session, broadcasts the session end and cancels the pending timer.
     */
    private synchronized void endSession2() {
            // If no session is active the method returns early, so a second end sends no
            // broadcast.
            if (!sessionActive) {
                Logger.warn("CommonSessionMgr", "endSession(), duplicated session END!"); // NON-NLS
                return;
            }
            Logger.debug(
                    "CommonSessionMgr",
                    "endSession(), start, thread id = " + Thread.currentThread().getId()); // NON-NLS

            sessionActive = false;

            synchronized (broadcastLock) {
                if (broadcastEnabled) {
                    try {
                        Logger.debug(
                                "CommonSessionMgr",
                                "endSession(), notify session end, event: ACB_DIVERSE_SESSION_END"); // NON-NLS
                        Intent intent = new Intent("net.acb.diverse.session.SESSION_END");
                        intent.setPackage(context.getPackageName());
                        if (Build.VERSION.SDK_INT >= 16) {
                            intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
                        }
                        context.sendBroadcast(intent, SessionPermission.permissionFor(context));
                    } catch (Throwable e) { /* empty */
                    }
                }
            }

            // Cancelling here keeps a scheduled forced end from firing after the session has
            // already ended.
            timer.cancel();

            Logger.debug(
                    "CommonSessionMgr",
                    "endSession(), stop, thread id = " + Thread.currentThread().getId()); // NON-NLS
    }

    /**
     * Process force ending session. The counter for activities will be clear and ending session
     * will be processed immediately.
     */
    public final synchronized void forceEndSession2() {
        Logger.debug("CommonSessionMgr", "forceEndSession()"); // NON-NLS
        // clear activity counter
        activityCount = 0;
        // Setting the flag first means endSession2 always broadcasts the end, even if the session
        // had already ended.
        sessionActive = true;
        endSession2();
    }
}
