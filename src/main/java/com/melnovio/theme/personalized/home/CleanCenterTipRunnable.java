/*
 * Shows the clean-center tip on the desktop. When run, it may swap the tip icon and stamps the
 * guide view's lastBackTime. Unless an earlier animation is still running, it slides the view in
 * from the left while wiggling the icon. Every run logs a shown event with the feature name.
 */
package com.melnovio.theme.personalized.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.smalltip.CleanCenterGuideView;

public final class CleanCenterTipRunnable implements Runnable {
    @Override
    public void run() {
        CleanCenterGuideView guideView = this.guideView;
        int iconRes = this.iconRes;
        // Zero means no icon override, so the icon already set stays.
        if (iconRes != 0) {
            guideView.tipIcon.setImageResource(iconRes);
        }

        guideView.lastBackTime = System.currentTimeMillis();
        // Skipping while a set is started keeps a running slide from restarting; the time stamp
        // above and the event below still happen.
        if (guideView.animatorSet == null || !guideView.animatorSet.isStarted()) {
            guideView.setVisibility(View.VISIBLE);
            guideView.setAlpha(1f);
            // Starts one full width off to the left so a1 can slide it to 0 over 400 ms.
            guideView.setTranslationX(-guideView.getWidth());
            Animator a1 = ViewAnimations.createObjectAnimator(guideView, "translationX",
                    -guideView.getWidth(), 0f);
            a1.setInterpolator(ViewAnimations.decelerateInterpolator);
            a1.setDuration(400);

            Animator a2 = ViewAnimations.createObjectAnimator(guideView.tipIcon, "rotation",
                    0f, 15f);
            a2.setDuration(400);

            Animator a3 = ViewAnimations.createObjectAnimator(guideView.tipIcon, "rotation",
                    0f, -15f, 0f, 15f, 0f, -15f, 0f);
            a3.setDuration(240);
            // Timed from the set's start, which is itself delayed 100 ms: tilt runs 0–400 ms, the
            // first shake runs 450–690 ms and the second runs 990–1310 ms.
            a3.setStartDelay(450);

            Animator a4 = ViewAnimations.createObjectAnimator(guideView.tipIcon, "rotation",
                    0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f);
            a4.setDuration(320);
            a4.setStartDelay(990);

            guideView.animatorSet = new AnimatorSet();
            guideView.animatorSet.playTogether(a1, a2, a3, a4);
            guideView.animatorSet.setStartDelay(100);
            guideView.animatorSet.start();
        }
        Analytics.logEvent("CleanCenter_Desktop_Tip_Shown",
                "Type", guideView.manager.cleanCenterView.getFeatureName());
    }

    private final CleanCenterGuideView guideView;
    private final int iconRes;

    public CleanCenterTipRunnable(CleanCenterGuideView guideView, int iconRes) {
        this.guideView = guideView;
        this.iconRes = iconRes;
    }
}
