/*
 * Ad-load callback for PresentationPanelArea. When the page list holds at most one page, the
 * loaded ad is appended as a new page. When it already holds more, every existing ad page is
 * refreshed instead. In both cases the pager then animates to page 1 if the adapter reports more
 * than one page.
 */
package com.melnovio.theme.personalized.home.applock.lockscreen;

import com.melnovio.theme.personalized.home.AdController;
import com.melnovio.theme.personalized.home.AdPagerAdapter;
import com.melnovio.theme.personalized.home.AdPlacement;
import com.melnovio.theme.personalized.home.AdView2;
import com.melnovio.theme.personalized.home.ResultError;

public final class PresentationPanelArea$4 implements AdView2.AdLoadListener {
    final PresentationPanelArea area;

    public PresentationPanelArea$4(PresentationPanelArea area) {
        this.area = area;
    }

    @Override
    public final void onNativeAdLoaded(AdView2 adView) {
        final AdPagerAdapter itemAdapter = area.adapter;
        if (itemAdapter.pages.size() > 1) {
            for (AdPagerAdapter.PagerItem item: itemAdapter.pages) {
                if (item instanceof AdPagerAdapter.AdItem) {
                    ((AdPagerAdapter.AdItem) item).adView.refresh();
                }
            }
        } else {
            itemAdapter.pages.add(new AdPagerAdapter.AdItem(adView));
            itemAdapter.notifyDataSetChanged();
        }
        if (area.adapter.getCount() > 1) {
            area.viewPager.setCurrentItem(1, true);
            area.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onNativeAdFailed(ResultError error) {
        // A failed load marks the app-lock placement as unavailable and leaves the pages
        // unchanged.
        AdController.setAdAvailable(AdPlacement.APP_LOCK, false);
    }

}
