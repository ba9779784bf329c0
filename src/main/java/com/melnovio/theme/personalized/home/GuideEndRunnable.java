/*
 * Second half of the wallpaper preview's scroll guide. It posts the guide-end event on the event
 * bus, then builds a new animator that scrolls the preview pager back from 250 to 0. It stores
 * that animator on the activity, replacing whatever animator the activity held, and every later
 * call reaches it through the activity's getter.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.melnovio.theme.personalized.home.customize.activity.WallpaperPreviewActivity;
import com.melnovio.theme.personalized.home.customize.activity.WallpaperPreviewActivity$3;

public final class GuideEndRunnable implements Runnable {
    private final WallpaperPreviewActivity$3 guide;

    public GuideEndRunnable(WallpaperPreviewActivity$3 guideListener) {
        this.guide = guideListener;
    }

    @Override
    public final void run() {
        EventBus.post("EVENT_PACKAGE_GUIDE_END");
        // The end event is posted even when the activity is gone; only the animation is skipped,
        // so a destroyed activity's pager is never touched.
        if (!WallpaperPreviewActivity.isDestroyed(this.guide.activity)) {
            WallpaperPreviewActivity.setGuideAnimator(this.guide.activity, ValueAnimator.ofFloat(new float[]{250.0f, 0.0f}));
            WallpaperPreviewActivity.getGuideAnimator(this.guide.activity).addUpdateListener(new GuideScrollBackUpdateListener(guide));
            WallpaperPreviewActivity.getGuideAnimator(this.guide.activity).setInterpolator(new LinearInterpolator());
            WallpaperPreviewActivity.getGuideAnimator(this.guide.activity).setDuration(210);
            // The scroll back runs linearly for 210 ms after a 200 ms pause, shorter than the 400
            // ms decelerating forward scroll that GuideStartRunnable sets up.
            WallpaperPreviewActivity.getGuideAnimator(this.guide.activity).setStartDelay(200);
            WallpaperPreviewActivity.getGuideAnimator(this.guide.activity).start();
        }
    }
}
