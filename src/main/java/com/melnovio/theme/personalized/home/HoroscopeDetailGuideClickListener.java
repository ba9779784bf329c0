/*
 * Click handler for the detail screen's guide button. It logs an analytics event, then opens
 * HoroscopeGuideActivity from the HoroscopeDetailActivity it was given at construction.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.View;

import com.melnovio.theme.personalized.home.horoscope.HoroscopeDetailActivity;
import com.melnovio.theme.personalized.home.horoscope.HoroscopeGuideActivity;

public final class HoroscopeDetailGuideClickListener implements View.OnClickListener {

    private final HoroscopeDetailActivity activity;

    public HoroscopeDetailGuideClickListener(HoroscopeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        final HoroscopeDetailActivity target = this.activity;

        Analytics.logEvent("Horoscope_Detail_Twelve_BtnClicked");

        Intent intent = new Intent(target, HoroscopeGuideActivity.class);
        // The held activity serves as the launching Context, so the intent needs no new-task flag.
        // The guide screen starts on top of the detail screen.
        target.startActivity(intent);
    }
}
