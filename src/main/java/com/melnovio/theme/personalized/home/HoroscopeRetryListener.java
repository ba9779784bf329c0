/*
 * Retry button handler on the rating layout: it logs the retry with the day key, then calls
 * updateViews, which shows the loading state and requests the data again.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class HoroscopeRetryListener implements View.OnClickListener {
    private final HoroscopeDetailFragment fragment;

    @Override
    public final void onClick(View view) {
        Analytics.logEvent("Horoscope_Detail_Error_Retry_Clicked", new String[]{"type", this.fragment.getDayKey()});

        fragment.updateViews();
    }

    HoroscopeRetryListener(HoroscopeDetailFragment detailFragment) {
        fragment = detailFragment;
    }
}
