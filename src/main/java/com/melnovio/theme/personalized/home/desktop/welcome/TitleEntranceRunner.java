/*
 * Runnable that slides WelcomeActivity's titleView into place over 280 ms through animateIn, with
 * no end action.
 */
package com.melnovio.theme.personalized.home.desktop.welcome;

public final class TitleEntranceRunner implements Runnable {

    final WelcomeActivity activity;

    public TitleEntranceRunner(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.animateIn(activity.titleView, 280, null);
    }
}
