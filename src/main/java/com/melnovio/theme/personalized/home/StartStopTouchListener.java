/*
 * Touch handler that stops a running StartStopButton on finger down while user actions are
 * allowed.
 */
package com.melnovio.theme.personalized.home;

import android.view.MotionEvent;
import android.view.View;

import com.melnovio.theme.personalized.home.desktoptips.content.game.StartStopButton;

public final class StartStopTouchListener implements View.OnTouchListener {

    private final StartStopButton button;

    public StartStopTouchListener(StartStopButton button) {
        this.button = button;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        final StartStopButton button = this.button;
        if (!button.allowUserAction) return false;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (button.running) {
                button.setRunning(false, true);
                // Consuming the down event keeps the view from producing a click, so
                // StartStopClickListener does not restart the button.
                return true;
            } else {
                // Letting the event through lets the click listener start the button.
                return false;
            }
        }
        return false;
    }
}
