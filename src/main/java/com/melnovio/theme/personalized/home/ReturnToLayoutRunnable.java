package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.CommonSetAsDefaultLayout;
import com.melnovio.theme.personalized.home.welcome.CommonSetAsDefaultLayout.DismissHolder;

/**
 * Logs Guide_Viewed_1, the same event the OK path logs, then dismisses the holder's layout.
 */
public final class ReturnToLayoutRunnable implements Runnable {
    private final DismissHolder outer;

    public ReturnToLayoutRunnable(DismissHolder outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        DismissHolder holder = this.outer;
        Analytics.logEvent("Opening_SetAsHome_Guide_Viewed_1");
        CommonSetAsDefaultLayout.dismissAsDefault(holder.layout);
    }
}
