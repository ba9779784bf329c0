/*
 * Keeps the gallery image path captured in setupViews and, on click, passes it to setWallpaper,
 * then logs the click; the event is logged even when setWallpaper returns early.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class WallpaperClickListener implements View.OnClickListener {
    private final GreetingView greetingView;
    private final String imagePath;

    @Override
    public void onClick(View v) {
        this.greetingView.setWallpaper(this.imagePath);
        Analytics.logEvent("ScreenGreeting_SetAsWallpaper_Clicked", true);
    }

    WallpaperClickListener(GreetingView greetingView, String path) {
        this.greetingView = greetingView;
        imagePath = path;
    }
}
