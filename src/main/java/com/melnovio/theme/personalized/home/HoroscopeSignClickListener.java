/*
 * Click handler for one sign in the guide list. Each instance is bound to one HoroscopeInfo; a
 * click logs the sign's styled name in form 1 and has HoroscopeGuideActivity open that sign's
 * detail through the adapter's activity.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.horoscope.HoroscopeGuideActivity;

public final class HoroscopeSignClickListener implements View.OnClickListener {
    private final HoroscopeGuideActivity.GuideAdapter parentListener;
    private final HoroscopeInfo horoscope;

    public HoroscopeSignClickListener(HoroscopeGuideActivity.GuideAdapter adapter, HoroscopeInfo info) {
        parentListener = adapter;
        horoscope = info;
    }

    @Override
    public final void onClick(View view) {
        HoroscopeGuideActivity.GuideAdapter adapter = parentListener;
        HoroscopeInfo info = horoscope;
        Analytics.logEvent("Horoscope_Twelve_Clicked", new String[]{"type", info.getStyledName(1)});
        HoroscopeGuideActivity.launchDetail(adapter.activity, info);
    }
}
