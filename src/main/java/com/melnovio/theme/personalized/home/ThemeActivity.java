/*
 * Portrait-locked screen that reports its lifecycle to SessionTracker2. start and stop bracket
 * onCreate and onDestroy, and each onStop passes whether the stop followed a back press. A dialog
 * held in the dialog field is dismissed on destroy.
 */
package com.melnovio.theme.personalized.home;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

public class ThemeActivity extends BaseActivity {
    private boolean backPressed = false;
    private AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SessionTracker2.start();
    }

    /**
     * Does not call super, so view state is not written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared on each start so a back press from an earlier visit is not reported at the next
        // stop.
        backPressed = false;
        SessionTracker2.onActivityStart2(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        SessionTracker2.stop();
    }


    @Override
    public void onStop() {
        super.onStop();
        SessionTracker2.onActivityStop2(this, backPressed);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // A first back key-down resets the flag; onBackPressed then sets it once super has
            // handled the press.
            backPressed = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPressed = true;
    }
}
