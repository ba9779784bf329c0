package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.desktop.quicksettings.SettingsFeatureView;

/** Posted when the panel shows: its side icons appear once the slide-in has started. */
public final class SettingsFeatureShowTask implements Runnable {
    private final SettingsFeatureView view;

    public SettingsFeatureShowTask(SettingsFeatureView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.leftIcon.setVisibility(View.VISIBLE);
        view.rightIcon.setVisibility(View.VISIBLE);
    }
}
