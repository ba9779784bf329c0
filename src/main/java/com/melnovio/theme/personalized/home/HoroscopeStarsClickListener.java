/*
 * Click handler for the horoscope stars icon. It logs a click tagged "Complete" or "Normal" from
 * the controller's isFullyRated result, then starts the horoscope main screen from the held detail
 * activity.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.horoscope.HoroscopeDetailActivity;
import com.melnovio.theme.personalized.home.lottery.HoroscopeMainActivity;

public final class HoroscopeStarsClickListener implements View.OnClickListener {

    private final HoroscopeDetailActivity activity;

    public HoroscopeStarsClickListener(HoroscopeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        final HoroscopeDetailActivity target = this.activity;
        // isFullyRated is read from the shared controller instance at click time, so the tag
        // reflects the state at the moment of the click.
        Analytics.logEvent("HoroscopeStars_HomepageIcon_Click", new String[]{"type", HoroscopeController.Holder.INSTANCE.isFullyRated() ? "Complete" : "Normal"});
        HoroscopeMainActivity.startHoroscope(target);
    }
}
