/*
 * Runnable that slides WelcomeActivity's pageOneView into place over 380 ms through animateIn,
 * with no end action.
 */
package com.melnovio.theme.personalized.home.desktop.welcome;

public final class PageOneEntranceRunner implements Runnable {

    final WelcomeActivity activity;

    public PageOneEntranceRunner(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.animateIn(activity.pageOneView, 380, null);
    }
}
