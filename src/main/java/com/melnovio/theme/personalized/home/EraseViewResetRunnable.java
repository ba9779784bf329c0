/*
 * Runnable that, when run, calls reset() on the scratchView field of the LuckyDrawEraseView
 * captured at construction.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.game.luckydraw.LuckyDrawEraseView;

public final class EraseViewResetRunnable implements Runnable {
    private final LuckyDrawEraseView view;

    public EraseViewResetRunnable(LuckyDrawEraseView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.scratchView.reset();
    }
}
