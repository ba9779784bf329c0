/*
 * Starts the wallpaper preview's scroll guide. If the activity is still alive, it posts the
 * guide-start event. It then creates an animator that eases the pager from 0 to 250 pixels to the
 * right and stores that animator on the activity.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.animation.DecelerateInterpolator;

import com.melnovio.theme.personalized.home.customize.activity.WallpaperPreviewActivity;
import com.melnovio.theme.personalized.home.customize.activity.WallpaperPreviewActivity$3;

public final class GuideStartRunnable implements Runnable {
    private final WallpaperPreviewActivity activity;
    private final Handler handler;

    public GuideStartRunnable(WallpaperPreviewActivity previewActivity, Handler guideHandler) {
        this.activity = previewActivity;
        this.handler = guideHandler;
    }

    @Override
    public final void run() {
        WallpaperPreviewActivity previewActivity = this.activity;
        Handler guideHandler = this.handler;
        // A destroyed activity gets nothing from this run, not even the start event.
        if (!previewActivity.destroyed) {
            EventBus.post("EVENT_PACKAGE_GUIDE_START");
            previewActivity.guideAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 250.0f});
            previewActivity.guideAnimator.addUpdateListener(new GuideScrollUpdateListener(previewActivity));
            previewActivity.guideAnimator.setInterpolator(new DecelerateInterpolator());
            previewActivity.guideAnimator.setDuration(400);
            // The pager reaches its full offset 750 ms after start() is called: a 350 ms delay
            // plus a 400 ms decelerating run.
            previewActivity.guideAnimator.setStartDelay(350);
            // The listener for the animation's lifecycle receives the same handler this runnable
            // was built with.
            previewActivity.guideAnimator.addListener(new WallpaperPreviewActivity$3(previewActivity, guideHandler));
            previewActivity.guideAnimator.start();
        }
    }
}
