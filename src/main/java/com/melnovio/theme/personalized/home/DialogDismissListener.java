package com.melnovio.theme.personalized.home;

import android.content.DialogInterface;

import com.melnovio.theme.personalized.home.customize.onetap.OneTapWallpaperView;

/** When the reward dialog closes, the desktop goes back to its current wallpaper. */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final OneTapWallpaperView.WallpaperTarget target;

    public DialogDismissListener(OneTapWallpaperView.WallpaperTarget target) {
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        OneTapWallpaperView.triggerReload(target.outer);
    }
}
