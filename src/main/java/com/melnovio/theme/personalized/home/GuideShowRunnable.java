/*
 * Runnable that, when run, gets the presenter for the host's outer object through
 * SafeBoxGuideActivity.getPresenter and calls show on it.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.safebox.GuideHost;
import com.melnovio.theme.personalized.home.safebox.SafeBoxGuideActivity;

public final class GuideShowRunnable implements Runnable {
    private final GuideHost host;

    public GuideShowRunnable(GuideHost host) {
        this.host = host;
    }

    @Override
    public final void run() {
        SafeBoxGuideActivity.getPresenter(host.outer).show();
    }
}
