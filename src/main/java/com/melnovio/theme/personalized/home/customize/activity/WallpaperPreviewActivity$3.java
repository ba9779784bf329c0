package com.melnovio.theme.personalized.home.customize.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;

import com.melnovio.theme.personalized.home.GuideEndRunnable;

/**
 * When the swipe hint has slid the preview over, waits a moment and slides it back.
 */
public final class WallpaperPreviewActivity$3 extends AnimatorListenerAdapter {
    public final WallpaperPreviewActivity activity;
    private final Handler handler;

    public WallpaperPreviewActivity$3(WallpaperPreviewActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        handler.postDelayed(new GuideEndRunnable(this), 600);
    }
}
