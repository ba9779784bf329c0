package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melnovio.theme.personalized.home.applock.lockscreen.SelfLockActivity;

/**
 * Base of the app lock and safe box screens: an AppCompat activity that reports its start and stop
 * to the session tracker, lets a screen colour its status bar, and can run a task once the app
 * lock password has been entered.
 */
public class BaseActivity2 extends AppCompatActivity {
    private static final int REQUEST_VERIFICATION = 6636;
    private Runnable pendingVerifiedTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarColor();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SessionTracker2.onActivityStart2(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SessionTracker2.onActivityStop2(this, false);
    }

    /** Screens that colour the status bar override this. */
    protected void applyStatusBarColor() {
    }

    /**
     * Runs the task after the app lock password is entered again; within a session already
     * unlocked it runs at once.
     */
    protected void runAfterVerification(Runnable task) {
        if (SessionTracker2.getCurrentSessionId() == BaseActivity3.getCachedSessionId()) {
            task.run();
            return;
        }
        pendingVerifiedTask = task;
        startActivityForResult(new Intent(this, SelfLockActivity.class), REQUEST_VERIFICATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VERIFICATION && resultCode == RESULT_OK && pendingVerifiedTask != null) {
            pendingVerifiedTask.run();
        }
        if (requestCode == REQUEST_VERIFICATION) {
            pendingVerifiedTask = null;
        }
    }
}
