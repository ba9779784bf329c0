/*
 * Page-change listener that fades the protected app's icon as the pager moves off page 0. It also
 * records which ad pages were selected, and forwards both callbacks to the area's optional
 * PageChangeListener.
 */
package com.melnovio.theme.personalized.home.applock.lockscreen;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.melnovio.theme.personalized.home.AdPagerAdapter;

final class PresentationPanelArea$3 implements ViewPager.OnPageChangeListener {
    final PresentationPanelArea area;

    PresentationPanelArea$3(PresentationPanelArea area) {
        this.area = area;
    }

    @Override
    public final void onPageScrolled(int position, float v, int positionOffsetPixels) {
        if (position == 0) {
            area.appIcon.setVisibility(View.VISIBLE);
            // Alpha falls from 255 toward 0 as the offset goes from 0 to 1; at v = 0.4 it is 255 -
            // 102 = 153.
            area.appIcon.setAlpha(255 - (int)(255 * v));
        } else if (position > 0) {
            area.appIcon.setVisibility(View.INVISIBLE);
        }
        if (area.pageListener != null) {
            area.pageListener.onPageScrolled(position, v);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int position) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The size check keeps get from throwing on an index past the page list; the set holds
        // each ad index only once.
        if (position < area.adapter.pages.size() && area.adapter.pages.get(position) instanceof AdPagerAdapter.AdItem) {
            area.adPages.add(position);
        }
        if (area.pageListener != null) {
            area.pageListener.onPageSelected(position);
        }
    }
}
