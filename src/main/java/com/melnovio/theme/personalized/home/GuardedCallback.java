/*
 * When executed, posts its Runnable to the UI thread unless the AdResultState is already marked
 * cancelled. The cancelled flag is checked once, at execute time, before posting.
 */
package com.melnovio.theme.personalized.home;

public final class GuardedCallback implements ActionCallback {
    private final Runnable action;
    private final AdResultState adState;

    public GuardedCallback(AdResultState adState2, Runnable runnable) {
        this.adState = adState2;
        this.action = runnable;
    }

    @Override
    public final void execute() {
        AdResultState adState2 = this.adState;
        Runnable runnable = this.action;
        if (!adState2.cancelled) {
            AdsRuntime.getUiThread();
            UiThread.runOnUiThread(runnable);
        }
    }
}
