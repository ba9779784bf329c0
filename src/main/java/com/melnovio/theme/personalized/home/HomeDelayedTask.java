package com.melnovio.theme.personalized.home;

final class HomeDelayedTask implements Runnable {
    private final HomeActivityCallback owner;

    @Override
    public final void run() {
        // owner.activity is read when this runs, not when it is built.
        owner.activity.playSellingPointAlert();
    }

    HomeDelayedTask(HomeActivityCallback owner) {
        this.owner = owner;
    }
}
