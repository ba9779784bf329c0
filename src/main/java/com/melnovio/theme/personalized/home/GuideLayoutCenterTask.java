/*
 * Centres the guide list vertically by setting a top margin. The margin is computed from the
 * screen height, four rows of the first child's height, the status and navigation bars and two
 * fixed dp amounts. The task needs the list's children to be laid out because it reads the first
 * child's height, and it does nothing while the list has no children.
 */
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.horoscope.HoroscopeGuideActivity;

public final class GuideLayoutCenterTask implements Runnable {
    private final HoroscopeGuideActivity activity;
    private final RecyclerView recyclerView;

    public GuideLayoutCenterTask(HoroscopeGuideActivity guideActivity, RecyclerView guideList) {
        activity = guideActivity;
        recyclerView = guideList;
    }

    @Override
    public final void run() {
        HoroscopeGuideActivity guideActivity = activity;
        RecyclerView guideList = recyclerView;
        if (guideList.getChildCount() != 0) {
            // The margin is half the space left over. For example, a 1920 px screen, 300 px rows
            // (1200 px for four) and 492 px of bars and fixed amounts give (1920 - 1200 - 492) / 2
            // = 114.
            int topMargin = ((DisplayUtils2.getScreenHeight(guideActivity) - (guideList.getChildAt(0).getHeight() * 4)) - (DisplayUtils2.dpToPx(50.0f) + ((DisplayUtils2.getStatusBarHeight(guideActivity) + DisplayUtils2.getNavigationBarHeight(guideActivity)) + DisplayUtils2.dpToPx(42.0f)))) / 2;
            // Results at or below 14 dp, including negative ones, leave the list's existing layout
            // params untouched.
            if (topMargin > DisplayUtils2.dpToPx(14.0f)) {
                RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) guideList.getLayoutParams();
                layoutparams.topMargin = topMargin;
                guideList.setLayoutParams(layoutparams);
            }
        }
    }
}
