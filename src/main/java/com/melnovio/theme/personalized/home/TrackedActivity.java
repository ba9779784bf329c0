/*
 * Base activity that reports its start and stop to SessionTracker2, telling the stop call whether
 * it followed a back press. The flag is cleared on every start and set after each onBackPressed,
 * so it covers only the current start-to-stop span.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;

public class TrackedActivity extends Activity {

    private boolean backPressed = false;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionTracker2.start();
    }

    /**
     * Dismisses a dialog still on screen so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        SessionTracker2.stop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        backPressed = false;
        SessionTracker2.onActivityStart2(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SessionTracker2.onActivityStop2(this, backPressed);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backPressed = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // A failure in the default back handling is reported and logged instead of crashing, and
        // the flag is set either way.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            Analytics.logEvent("onBackPressedCrash");
            ErrorLogger.log(e);
        }
        backPressed = true;
    }
}
