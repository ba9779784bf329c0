package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.CommonSetAsDefaultLayout;

/**
 * Notifies the dismiss listener when the layout is in the closed state.
 */
public final class SetAsDefaultStateRunnable implements Runnable {

    private final CommonSetAsDefaultLayout layout;

    @Override
    public final void run() {
        final CommonSetAsDefaultLayout layout = this.layout;
        // State and listener are read when this runs. If the state has left CLOSED by then, or no
        // listener is set, release is not called.
        if (layout.state == CommonSetAsDefaultLayout.LayoutState.CLOSED
                && layout.dismissListener != null) {
            layout.dismissListener.release();
        }
    }

    public SetAsDefaultStateRunnable(final CommonSetAsDefaultLayout setAsDefaultLayout) {
        this.layout = setAsDefaultLayout;
    }
}
