/*
 * Runs one debug action chosen by the launching intent's action string, then closes itself at
 * once. An intent with no action becomes the string "null" through String.valueOf and matches no
 * case.
 */
package com.melnovio.theme.personalized.home.debug;

import android.os.Bundle;

import com.melnovio.theme.personalized.home.BaseDialogActivity;

public class DebugActivity extends BaseDialogActivity {
    private static final String logTag = DebugActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switch (String.valueOf(getIntent().getAction())) {
            case "com.melnovio.theme.personalized.home.debug.ACTION_GC": {
                System.gc();
            } break;
            case "com.melnovio.theme.personalized.home.debug.ACTION_COPY_DBS_TO_EXTERNAL": {
            } break;
            case "com.melnovio.theme.personalized.home.debug.ACTION_REMOVE_EXTERNAL_DBS": {
            } break;
        }
        // Because it finishes inside onCreate, the activity never stays on screen, whatever the
        // action.
        finish();
    }
}
