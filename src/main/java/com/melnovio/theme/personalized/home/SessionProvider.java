package com.melnovio.theme.personalized.home;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The app session, kept in the main process for every process: a session starts when the first
 * tracked activity starts and ends when the last one stops (after a short grace period, at once
 * on back). Start and end are posted as hs.app.session.SESSION_START / SESSION_END on the
 * EventBus and as package broadcasts. SessionTracker2 reaches it through call().
 */
public final class SessionProvider extends ContentProvider {

    public static final String SESSION_START = "hs.app.session.SESSION_START";
    public static final String SESSION_END = "hs.app.session.SESSION_END";
    /** A stop not followed by a start within this time ends the session. */
    static final long END_DELAY_MS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endSession = this::endSession;
    private int activityCount;
    private boolean sessionStarted;
    private long sessionStartTime;

    @Override
    public boolean onCreate() {
        return true;
    }

    private PrefsManager prefs() {
        return PrefsManager.getInstance(AppContext.DEFAULT);
    }

    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        switch (method) {
            case "METHOD_ON_ACTIVITY_START":
                handler.removeCallbacks(endSession);
                activityCount++;
                if (!sessionStarted) {
                    startSession();
                }
                break;
            case "METHOD_ON_ACTIVITY_STOP":
                activityCount = Math.max(0, activityCount - 1);
                if (activityCount == 0 && sessionStarted) {
                    boolean back = extras != null && extras.getBoolean("EXTRA_IS_BACK_PRESSED");
                    handler.postDelayed(endSession, back ? 0L : END_DELAY_MS);
                }
                break;
            case "METHOD_GET_CURRENT_SESSION_ID":
                result.putInt("EXTRA_SESSION_ID", prefs().getInt("session_id", 0));
                break;
            case "METHOD_GET_TOTAL_USAGE_SECONDS":
                float seconds = prefs().getFloat("session_total_usage_seconds", 0f);
                if (sessionStarted) {
                    seconds += (SystemClock.elapsedRealtime() - sessionStartTime) / 1000f;
                }
                result.putFloat("EXTRA_TOTAL_USAGE_SECONDS", seconds);
                break;
            case "METHOD_GET_FIRST_SESSION_START_TIME":
                result.putLong("EXTRA_TIME", prefs().getLong("session_first_start_time", 0L));
                break;
            case "METHOD_IS_SESSION_START":
                result.putBoolean("EXTRA_IS_SESSION_START", sessionStarted);
                break;
            default:
                return null;
        }
        return result;
    }

    private void startSession() {
        sessionStarted = true;
        sessionStartTime = SystemClock.elapsedRealtime();
        PrefsManager prefs = prefs();
        prefs.putInt("session_id", prefs.getInt("session_id", 0) + 1);
        if (!prefs.contains("session_first_start_time")) {
            prefs.putLong("session_first_start_time", System.currentTimeMillis());
        }
        notify(SESSION_START);
    }

    private synchronized void endSession() {
        if (!sessionStarted || activityCount > 0) {
            return;
        }
        sessionStarted = false;
        PrefsManager prefs = prefs();
        prefs.putFloat("session_total_usage_seconds", prefs.getFloat("session_total_usage_seconds", 0f)
            + (SystemClock.elapsedRealtime() - sessionStartTime) / 1000f);
        notify(SESSION_END);
    }

    private void notify(String event) {
        Context context = getContext();
        EventBus.post(event);
        context.sendBroadcast(new Intent(event).setPackage(context.getPackageName()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
