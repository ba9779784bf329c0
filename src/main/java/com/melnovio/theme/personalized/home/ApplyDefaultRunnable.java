package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.CommonSetAsDefaultLayout;
import com.melnovio.theme.personalized.home.welcome.CommonSetAsDefaultLayout.LayoutState;

/**
 * Only moves the layout to LayoutState.CLOSED through the static setState.
 * Nothing else runs here.
 */
public final class ApplyDefaultRunnable implements Runnable {
    private final CommonSetAsDefaultLayout layout;

    public ApplyDefaultRunnable(CommonSetAsDefaultLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        CommonSetAsDefaultLayout.setState(layout, LayoutState.CLOSED);
    }
}
