package com.melnovio.theme.personalized.home;

import android.view.LayoutInflater;

import com.melnovio.theme.personalized.home.desktop.ThemeRateLayout;

final class ThemeRateInflater implements Runnable {
    private final ThemeInfo rateInfo;
    private final DesktopLauncher activity;

    @Override
    public final void run() {
        DesktopLauncher activity = this.activity;
        ThemeInfo rateInfo = this.rateInfo;

        // attachToRoot is false, so dragLayer only supplies layout params; the view is added
        // explicitly below.
        ThemeRateLayout rateLayout = (ThemeRateLayout)
                LayoutInflater.from(activity).inflate(R.layout.s_, activity.dragLayer, false);
        rateLayout.themeInfo = rateInfo;
        // The preview image loads only when both the info and the image view exist; otherwise the
        // layout shows without it.
        if (rateLayout.themeInfo != null && rateLayout.themeImageView != null) {
            ((gil) acy.Y(rateLayout.getContext())).M().Y(rateLayout.themeInfo.imageUrl).S(R.drawable.ao8).Y(R.drawable.ao9)
                    .S(adq.PREFER_RGB_565).S(rateLayout.themeImageView);
        }
        activity.dragLayer.addView(rateLayout);
        // Shown after addView, so the layout already has its parent.
        activity.alertHelper.show(rateLayout, 0, null);
    }

    ThemeRateInflater(DesktopLauncher activity, ThemeInfo rateInfo) {
        this.activity = activity;
        this.rateInfo = rateInfo;
    }
}
