/*
 * Runnable given to a ProgressFrameLayout when its completion starts. When run, it posts a
 * HideViewRunnable on that same layout, which hides the layout 2000 ms later.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.view.ProgressFrameLayout;

final class DelayedHideRunnable implements Runnable {
    final LoadingDialog dialog;
    final ProgressFrameLayout layout;

    DelayedHideRunnable(LoadingDialog dialog, ProgressFrameLayout layout) {
        this.dialog = dialog;
        this.layout = layout;
    }

    @Override
    public final void run() {
        layout.postDelayed(new HideViewRunnable(this), 2000L);
    }
}
