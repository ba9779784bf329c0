/*
 * Starts the good-luck reveal when its button is clicked. It logs the click, fades the overlay out
 * while a fade view fades in, starts the video, and schedules the shadow and content animations.
 * The chain continues in GoodLuckTransitionTask after 8800 ms, which in turn posts
 * GoodLuckFinishTask.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.melnovio.theme.personalized.home.welcome.GoodLuckOverlay;
import com.melnovio.theme.personalized.home.welcome.HideOverlayListener;

public final class GoodLuckOpenListener implements View.OnClickListener {
    private final GoodLuckOverlay overlay;

    @Override
    public final void onClick(View view) {
        GoodLuckOverlay goodLuckOverlay = this.overlay;
        Analytics.logEvent("Opening_HoroscopeLuck_BtnClicked");
        // HideOverlayListener receives the end of this 600 ms fade.
        goodLuckOverlay.overlayView.animate().alpha(0.0f).setDuration(600).setListener(new HideOverlayListener(goodLuckOverlay)).start();
        goodLuckOverlay.fadeView.setVisibility(View.VISIBLE);
        goodLuckOverlay.fadeView.setAlpha(0.0f);
        goodLuckOverlay.fadeView.animate().alpha(1.0f).setDuration(600).start();
        goodLuckOverlay.videoView.start();
        goodLuckOverlay.shadowView.setAlpha(1.0f);
        // Shadow and content both wait 4200 ms so they change together. The shadow is fully gone
        // at 5200 ms and the content arrives at 5400 ms.
        goodLuckOverlay.shadowView.animate().alpha(0.0f).setInterpolator(new DecelerateInterpolator(2.0f)).setDuration(1000).setStartDelay(4200).start();
        goodLuckOverlay.contentView.setVisibility(View.VISIBLE);
        goodLuckOverlay.contentView.setAlpha(0.0f);
        goodLuckOverlay.contentView.setTranslationY(DisplayUtils2.dpToPx(11.0f));
        goodLuckOverlay.contentView.animate().alpha(1.0f).setInterpolator(new DecelerateInterpolator()).translationY(0.0f).setDuration(1200).setStartDelay(4200).start();
        goodLuckOverlay.postDelayed(new GoodLuckTransitionTask(goodLuckOverlay), 8800);
    }

    public GoodLuckOpenListener(GoodLuckOverlay goodLuckOverlay) {
        this.overlay = goodLuckOverlay;
    }
}
