/*
 * Click listener that starts the boost on the CleanCenterView it was built with, whichever view
 * was clicked.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.CleanCenterView;

public final class CleanClickListener implements View.OnClickListener {
    private final CleanCenterView centerView;

    public CleanClickListener(CleanCenterView centerView) {
        this.centerView = centerView;
    }

    public final void onClick(View v) {
        this.centerView.startBoost();
    }
}
