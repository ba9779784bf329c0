/*
 * Deferred call that passes the stored holder to the stored binder's onCard;
 * ColorGameHolder.slideOut hands one to its slide-out animation.
 */
package com.melnovio.theme.personalized.home;

final class ExitCallbackRunnable implements Runnable {

    private final DesktopTipCard holder;

    private final TipCardCallback binder;

    ExitCallbackRunnable(DesktopTipCard holder, TipCardCallback binder) {
        this.holder = holder;
        this.binder = binder;
    }

    @Override
    public final void run() {
        this.binder.onCard(this.holder);
    }
}
