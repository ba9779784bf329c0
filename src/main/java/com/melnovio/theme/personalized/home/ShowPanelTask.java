package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.onetap.OneTapWallpaperView;

/** Slides the one-tap panel in. */
public final class ShowPanelTask implements Runnable {
    private final OneTapWallpaperView view;

    public ShowPanelTask(OneTapWallpaperView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        OneTapWallpaperView.showPanel(view);
    }
}
