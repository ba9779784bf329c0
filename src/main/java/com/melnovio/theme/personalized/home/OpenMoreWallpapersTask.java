package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;
import com.melnovio.theme.personalized.home.customize.onetap.OneTapWallpaperView;

/** Opens the customize center on its Wallpapers tab. */
final class OpenMoreWallpapersTask implements Runnable {
    private final OneTapWallpaperView view;

    OpenMoreWallpapersTask(OneTapWallpaperView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.getContext().startActivity(CustomizeActivity.createIntent(view.getContext(), "From OneTap", 1));
    }
}
