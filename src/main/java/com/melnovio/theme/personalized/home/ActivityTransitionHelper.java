/*
 * Turns pinch-scale callbacks from the inherited touch handler into resetState values. The value
 * is 23 when the pinch begins and while the scale stays at or below 1, and 0 once it grows past 1.
 * A release below 0.8 sets 42 and, if there is a host, sets the host's level to 10.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;

public final class ActivityTransitionHelper
extends PinchZoomTouchHandler {
    public ActivityTransitionHelper(Activity activity) {
        super(activity);
    }

    @Override
    protected final void scaleBegan() {
        this.resetState = 23;
    }

    @Override
    protected final void scaleChanged(float f) {
        if (f <= 1.0f) {
            this.resetState = 23;
            return;
        }
        this.resetState = 0;
    }

    @Override
    protected final void scaleEnded(float f) {
        // For example, releasing at 0.75 takes this branch, while exactly 0.8 falls through to 0.
        if (f < 0.8f) {
            this.resetState = 42;
            if (this.host != null) {
                this.host.setLevel(10);
            }
            return;
        }
        this.resetState = 0;
    }
}
