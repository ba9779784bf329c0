/*
 * Click handler that only starts a stopped StartStopButton while user actions are allowed;
 * stopping is left to StartStopTouchListener.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktoptips.content.game.StartStopButton;

public final class StartStopClickListener implements View.OnClickListener {

    private final StartStopButton button;

    public StartStopClickListener(StartStopButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        final StartStopButton button = this.button;
        if (!button.allowUserAction) return;
        // Clicks on a running button do nothing.
        if (!button.running) {
            button.setRunning(true, true);
        }
    }
}
