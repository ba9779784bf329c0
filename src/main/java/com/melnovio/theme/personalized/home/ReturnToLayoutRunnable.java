package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.welcome.CommonSetAsDefaultLayout;

/**
 * Logs Guide_Viewed_1, the same event the OK path logs, then runs the OK path's setAsDefault.
 */
public final class ReturnToLayoutRunnable implements Runnable {
    private final CommonSetAsDefaultLayout layout;

    public ReturnToLayoutRunnable(CommonSetAsDefaultLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        Analytics.logEvent("Opening_SetAsHome_Guide_Viewed_1");
        CommonSetAsDefaultLayout.setAsDefault(layout);
    }
}
