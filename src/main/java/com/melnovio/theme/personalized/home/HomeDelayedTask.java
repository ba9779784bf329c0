/*
 * Runnable that, when run, asks its launcher to play the selling-point alert.
 */
package com.melnovio.theme.personalized.home;

final class HomeDelayedTask implements Runnable {
    private final DesktopLauncher owner;

    @Override
    public final void run() {
        owner.playSellingPointAlert();
    }

    HomeDelayedTask(DesktopLauncher owner) {
        this.owner = owner;
    }
}
