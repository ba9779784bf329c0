/*
 * Drives a banner made of a WaterWaveView and three views stacked over it. The constructor finds
 * the views, sets the wave's colors, amplitude, water level and visibility, and prepares an
 * endlessly repeating animator that feeds the wave's shift ratio. Neither waveAnimator nor
 * animateRunnable is started here; both are public. Once animateRunnable runs, it lifts and fades
 * the three views in staggered bursts and reposts itself, so it loops until removed from handler.
 */
package com.melnovio.theme.personalized.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.melnovio.theme.personalized.home.lockscreen.chargingscreen.view.WaterWaveView;

public final class WaveBannerController {
    public boolean running;


    /**
     * Created with the no-argument constructor, so it binds to the constructing thread's Looper,
     * which must exist. animateRunnable reposts itself on that thread.
     */
    public Handler handler;
    public ValueAnimator waveAnimator;
    WaterWaveView waveView;
    View frontView, middleView, backView;
    public Runnable animateRunnable = new Runnable() {
        @Override
        public void run() {
            // Each view animates from toY down at 20% of the wave view's height to toY minus its
            // own dimension while fading out. For example, a 200 px wave view gives toY of about
            // 40, and a pc dimension of 30 moves the front view from 40 to 10.
            float toY = waveView.getHeight() * 0.19999999f;
            float fromY = toY - AppContext.getAppContext().getResources().getDimensionPixelSize(R.dimen.pc);
            ObjectAnimator oa = ObjectAnimator.ofFloat(frontView, "translationY", new float[]{toY, fromY});
            ObjectAnimator oa2 = ObjectAnimator.ofFloat(frontView, "alpha", new float[]{1f, 0f});
            AnimatorSet set = new AnimatorSet();
            set.setDuration(1640);
            set.setInterpolator(new EaseOutInterpolator2());
            set.playTogether(oa, oa2);
            set.start();

            // The staggering makes all three sets end together: 0 + 1640, 440 + 1200 and 160 +
            // 1480 all give 1640 ms, leaving 360 ms before the 2000 ms repost.
            fromY = toY - AppContext.getAppContext().getResources().getDimensionPixelSize(R.dimen.pd);
            ObjectAnimator oa3 = ObjectAnimator.ofFloat(middleView, "translationY", new float[]{toY, fromY});
            ObjectAnimator oa4 = ObjectAnimator.ofFloat(middleView, "alpha", new float[]{1f, 0f});
            AnimatorSet set2 = new AnimatorSet();
            set2.setDuration(1200);
            set2.setInterpolator(new EaseOutInterpolator2());
            set2.playTogether(oa3, oa4);
            set2.setStartDelay(440);
            set2.start();

            fromY = toY - AppContext.getAppContext().getResources().getDimensionPixelSize(R.dimen.pe);
            ObjectAnimator oa5 = ObjectAnimator.ofFloat(backView, "translationY", new float[]{toY, fromY});
            ObjectAnimator oa6 = ObjectAnimator.ofFloat(backView, "alpha", new float[]{1f, 0f});
            AnimatorSet set3 = new AnimatorSet();
            set3.setDuration(1480);
            set3.setInterpolator(new EaseOutInterpolator2());
            set3.playTogether(oa5, oa6);
            set3.setStartDelay(160);
            set3.start();

            // Reposting from inside run repeats the burst every 2000 ms, with new AnimatorSets
            // built on each cycle.
            handler.postDelayed(this, 2000);
        }
    };

    public WaveBannerController(final View view) {
        handler = new Handler();

        waveView = (WaterWaveView) view.findViewById(R.id.bdj);
        frontView = view.findViewById(R.id.bdk);
        middleView = view.findViewById(R.id.bdl);
        backView = view.findViewById(R.id.bdm);

        waveView.backWaveColor = 0xFFADC8F8;
        waveView.frontWaveColor = 0xFF376FEC;
        // Rebuild the wave right away if the view has already been laid out
        if (waveView.getWidth() > 0 && waveView.getHeight() > 0) {
            // The shader is cleared after the colors are assigned above, so the rebuild uses the
            // new colors.
            waveView.waveShader = null;
            waveView.updateWaveShader();
            waveView.invalidate();
        }
        waveView.setAmplitudeRatio(0.03f);
        waveView.setWaterLevelRatio(0.8f);
        waveView.setShowWave(true);

        // Runs linearly from 1 to 0 over 1600 ms and repeats without end. Each frame passes the
        // current value to setWaveShiftRatio.
        waveAnimator = ValueAnimator.ofFloat(1f, 0f);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setDuration(1600);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator oa) {
                waveView.setWaveShiftRatio((Float) oa.getAnimatedValue());
            }
        });
    }
}
