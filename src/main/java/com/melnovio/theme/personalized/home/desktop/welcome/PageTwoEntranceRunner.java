/*
 * Runnable that slides WelcomeActivity's pageTwoView into place over 380 ms through animateIn,
 * with no end action.
 */
package com.melnovio.theme.personalized.home.desktop.welcome;

public final class PageTwoEntranceRunner implements Runnable {

    final WelcomeActivity activity;

    public PageTwoEntranceRunner(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.animateIn(activity.pageTwoView, 380, null);
    }
}
