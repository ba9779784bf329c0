package com.melnovio.theme.personalized.home;

import android.app.PendingIntent;

/**
 * The dialer's own answer and decline actions for the ringing call, when they are known, so the
 * call screen can fire them.
 */
public final class CallHelper {
    private static final CallHelper INSTANCE = new CallHelper();

    /** Answer action of the ringing call. */
    public PendingIntent ringingCall;
    /** Decline action of the ringing call. */
    public PendingIntent pendingCall;

    public static CallHelper getInstance() {
        return INSTANCE;
    }

    /** Fires the action; false when there is none or it is gone. */
    public static boolean performAction(PendingIntent action) {
        if (action == null) {
            return false;
        }
        try {
            action.send();
            return true;
        } catch (PendingIntent.CanceledException e) {
            ErrorLogger.log(e);
            return false;
        }
    }
}
