package com.melnovio.theme.personalized.home;

import android.content.Intent;

import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.applock.lockscreen.SelfLockActivity;

/**
 * An app lock screen guarded by SelfLockActivity: once per session, while app lock is enabled, the
 * password is asked (request 6635) before the screen can be used.
 */
public class BaseActivity3 extends BaseActivity2 {
    /** Session in which the app lock password was last entered or set. */
    private static int cachedSessionId = -1;

    public static int getCachedSessionId() {
        return cachedSessionId;
    }

    public static void setCachedSessionId(int sessionId) {
        cachedSessionId = sessionId;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (AppLockProvider.isAppLockEnabled() && SessionTracker2.getCurrentSessionId() != cachedSessionId) {
            startActivityForResult(new Intent(this, SelfLockActivity.class), 6635);
        }
    }
}
