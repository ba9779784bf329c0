/*
 * Re-posts each time tick as the "time_tick" EventBus event for its observers.
 */
package com.melnovio.theme.personalized.home;

final class LauncherApplication$14 extends TimeTickListener {
    final LauncherApplication val$S;

    LauncherApplication$14(LauncherApplication application) {
        this.val$S = application;
    }

    @Override
    public final void onTimeTick() {
        EventBus.post("time_tick");
    }
}
