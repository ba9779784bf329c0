package com.melnovio.theme.personalized.home;

import android.content.Intent;

import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.safebox.lock.SelfLockActivity;

/**
 * A safe box screen guarded by the safe box's SelfLockActivity: once per session, while a password
 * is set, it is asked (request 6635) and leaving it closes the screen.
 */
public class SafeBoxHelper extends BaseActivity2 {
    /** Session in which the safe box was last unlocked. */
    private static int unlockedSessionId = -1;

    /** Whether the lock screen has been opened and its result has not arrived yet. */
    private boolean lockPending;

    public static int getUnlockedSessionId() {
        return unlockedSessionId;
    }

    public static void setUnlockedSessionId(int sessionId) {
        unlockedSessionId = sessionId;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!lockPending && AppLockProvider.isPasswordSet() && SessionTracker2.getCurrentSessionId() != unlockedSessionId) {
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
        if (requestCode == 6635 && resultCode == RESULT_CANCELED) {
            finish();
        }
    }
}
