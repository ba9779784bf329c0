package com.melnovio.theme.personalized.home;

import android.view.View;

/**
 * Runs when the horoscope stars guide's black layer has faded out: the layer goes and the
 * greeting button takes clicks again.
 */
public final class GuideLayerFadeEndRunnable implements Runnable {
    private final HoroscopeLotteryView view;

    public GuideLayerFadeEndRunnable(HoroscopeLotteryView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.guideBlackLayerView.setVisibility(View.GONE);
        if (view.greetingButtonView != null) {
            view.greetingButtonView.setClickable(true);
        }
    }
}
