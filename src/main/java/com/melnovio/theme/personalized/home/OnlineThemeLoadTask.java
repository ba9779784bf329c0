package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.view.OnlineThemePage;

public final class OnlineThemeLoadTask implements Runnable {
    private final int type;

    public OnlineThemeLoadTask() {
        // Always 1; this is the value passed to trackListSlideUp.
        type = 1;
    }

    @Override
    public final void run() {
        OnlineThemePage.ThemePagerAdapter.trackListSlideUp(type);
    }
}
