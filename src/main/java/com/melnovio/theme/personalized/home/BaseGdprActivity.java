package com.melnovio.theme.personalized.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The host of the data-usage consent screens: an AppCompat activity, which the consent alert
 * needs for its theme. The host goes once the user answers (the consent state changes), so that it
 * doesn't stay over the launcher.
 */
public abstract class BaseGdprActivity extends AppCompatActivity {

    /** The host on screen; the consent listener, added once (listeners are never removed), closes it. */
    private static BaseGdprActivity shown;
    private static boolean listening;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shown = this;
        if (!listening) {
            listening = true;
            GdprConsentManager.addConsentListener((oldState, newState) -> {
                if (shown != null) {
                    shown.finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (shown == this) {
            shown = null;
        }
        super.onDestroy();
    }
}
