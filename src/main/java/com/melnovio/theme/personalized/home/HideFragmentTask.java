/*
 * Runnable that hides the greeting with autoUpdate false; LotteryClickListener posts it after a
 * delay.
 */
package com.melnovio.theme.personalized.home;

final class HideFragmentTask implements Runnable {
    private final GreetingView greetingView;

    @Override
    public void run() {
        this.greetingView.notifyCallback(false);
    }

    HideFragmentTask(GreetingView greetingView) {
        this.greetingView = greetingView;
    }
}
