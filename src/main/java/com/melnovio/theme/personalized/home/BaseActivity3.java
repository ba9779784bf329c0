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

    /** Whether the lock screen has been opened and its result has not arrived yet. */
    private boolean lockPending;

    public static int getCachedSessionId() {
        return cachedSessionId;
    }

    public static void setCachedSessionId(int sessionId) {
        cachedSessionId = sessionId;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!lockPending && AppLockProvider.isAppLockEnabled() && SessionTracker2.getCurrentSessionId() != cachedSessionId) {
            lockPending = true;
            startActivityForResult(new Intent(this, SelfLockActivity.class), 6635);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6635) {
            lockPending = false;
        }
    }
}
