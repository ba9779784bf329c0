/*
 * An activity with no behavior of its own beyond BaseDialogActivity; ClearDefaultActivity enables
 * and disables its component around the home-intent launch.
 */
package com.melnovio.theme.personalized.home.dialog;

import android.os.Bundle;

import com.melnovio.theme.personalized.home.BaseDialogActivity;

public class FakeHomeActivity extends BaseDialogActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
