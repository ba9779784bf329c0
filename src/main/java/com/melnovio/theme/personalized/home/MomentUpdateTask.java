/*
 * Runnable that calls closeWindChime on the given MomentLayout when run. Instances come only from
 * create, because the constructor is private.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.moment.chimes.MomentLayout;

public final class MomentUpdateTask implements Runnable {
    private final MomentLayout layout;

    private MomentUpdateTask(MomentLayout layout) {
        this.layout = layout;
    }

    public static Runnable create(MomentLayout layout) {
        return new MomentUpdateTask(layout);
    }

    @Override
    public final void run() {
        this.layout.closeWindChime();
    }
}
