package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.CommonSetAsDefaultLayout;
import com.melnovio.theme.personalized.home.welcome.CommonSetAsDefaultLayout.CloseHolder;
import com.melnovio.theme.personalized.home.welcome.CommonSetAsDefaultLayout.LayoutState;

/**
 * Only moves the CloseHolder's layout to LayoutState.CLOSED through the static setStateFor.
 * Nothing else runs here.
 */
public final class ApplyDefaultRunnable implements Runnable {
    private final CloseHolder outer;

    public ApplyDefaultRunnable(CloseHolder outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        CloseHolder holder = this.outer;
        CommonSetAsDefaultLayout.setStateFor(holder.layout, LayoutState.CLOSED);
    }
}
