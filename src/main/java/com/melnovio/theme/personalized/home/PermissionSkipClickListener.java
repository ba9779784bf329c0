/*
 * Logs the skip and leaves the permission screen without asking for anything.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.welcome.CommonRequestPermissionLayout;

/**
 * Handles click events for skipping requesting permissions
 */
public final class PermissionSkipClickListener implements View.OnClickListener {

    private final CommonRequestPermissionLayout layout;

    @Override
    public final void onClick(View view) {
        final CommonRequestPermissionLayout layout = this.layout;
        Analytics.logEvent("Opening_Access_Skip_Clicked_1", true);
        // This is the same call the allow button makes when nothing is missing, so skipping and
        // already-granted permissions end the screen the same way.
        layout.checkAndDismiss();
    }

    public PermissionSkipClickListener(final CommonRequestPermissionLayout requestPermissionLayout) {
        this.layout = requestPermissionLayout;
    }
}
