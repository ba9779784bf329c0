/*
 * A bottom guide panel that the launcher uses as one of its state handlers. After inflation it
 * wires a close button, shrinks one child on low-density screens, starts a wave banner after the
 * banner's first layout, and starts a flash button with a repeat count of 10. setVisible slides
 * the panel up from one measured height below and records in preferences that the guide was shown.
 * onGuideClick and isAvailable both call slideOut, which slides the panel down and then asks the
 * launcher's alert helper to finish it. setEnabled stops the flash and wave animations and removes
 * the panel from its parent.
 */
package com.melnovio.theme.personalized.home.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.BatteryProtection;
import com.melnovio.theme.personalized.home.ChargingGuideClickListener;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.GuideFlashClickListener;
import com.melnovio.theme.personalized.home.LauncherStateHandler;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.WaveBannerController;
import com.melnovio.theme.personalized.home.view.FlashButton;

import java.util.Map;

public class ChargingScreenGuideView extends LinearLayout implements LauncherStateHandler {
    private static final String TAG = ChargingScreenGuideView.class.getSimpleName();
    private FlashButton flashButton;
    private WaveBannerController guideController;
    private Animator slideAnimator;

    public ChargingScreenGuideView(Context context) {
        this(context, null);
    }

    public ChargingScreenGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChargingScreenGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.ac6).setOnClickListener(new ChargingGuideClickListener(this));
        View launcherView = findViewById(R.id.bdg);
        // 240 dpi is the high-density bucket, so screens at that density or lower get the child
        // scaled to 90%.
        if (getResources().getDisplayMetrics().densityDpi <= 240) {
            launcherView.setScaleX(0.9f);
            launcherView.setScaleY(0.9f);
        }
        final View guideView = findViewById(R.id.ac7);
        this.guideController = new WaveBannerController(guideView);
        guideView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // The listener removes itself first, so the wave starts only once, after the
                // banner has been laid out and has its size.
                guideView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                WaveBannerController guideController = ChargingScreenGuideView.this.guideController;
                // The running flag guards against a second start; setEnabled clears it when
                // stopping.
                if (!guideController.running) {
                    guideController.running = true;
                    guideController.waveAnimator.start();
                    guideController.handler.post(guideController.animateRunnable);
                }
            }
        });
        this.flashButton = (FlashButton) findViewById(R.id.bdn);
        if (Build.VERSION.SDK_INT >= 21) {
            // The font is requested by name on API 21 and above, with style 0 (normal); older
            // versions fall back to plain sans serif.
            this.flashButton.setTypeface(Typeface.create("sans-serif-medium", 0));
        } else {
            this.flashButton.setTypeface(Typeface.SANS_SERIF);
        }
        this.flashButton.setRepeatCount(10);
        this.flashButton.startFlash();
        this.flashButton.setOnClickListener(new GuideFlashClickListener(this));
    }

    public final void slideOut() {
        // Animates from the current translation to the measured height, moving the panel down by
        // its own height.
        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, new float[]{(float) getMeasuredHeight()});
        outAnimator.setDuration(300);
        outAnimator.setInterpolator(new AccelerateInterpolator());
        // When the slide ends, the context is cast to DesktopLauncher, so this path needs the view
        // to live inside that activity.
        outAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                ((DesktopLauncher) ChargingScreenGuideView.this.getContext()).alertHelper.finishView(false, ChargingScreenGuideView.this);
            }
        });
        outAnimator.start();
    }

    /** The guide's close: the guide slides away. */
    public final void onGuideClick() {
        slideOut();
    }

    @Override
    public final void setParams(Map<String, Object> map) {
    }

    @Override
    public final void setVisible(boolean goAnimation) {
        // The panel starts one measured height down so it begins below its resting place. If it
        // has not been measured yet, the height is 0 and no slide is visible.
        setTranslationY((float) getMeasuredHeight());
        setVisibility(View.VISIBLE);
        this.slideAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, new float[]{0.0f});
        this.slideAnimator.setDuration(300);
        this.slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.slideAnimator.start();
        // Clears the stored show count and saves the time from BatteryProtection.now() as the last
        // time the guide was shown.
        PrefsManager.getInstance(AppContext.context).remove("pref_key_charging_screen_show_count");
        PrefsManager.getInstance(AppContext.context).putLong("pref_key_charging_screen_guide_last_show_time", BatteryProtection.now());
    }

    @Override
    public final void start() {
    }

    @Override
    public final void setActive(boolean goAnimation) {
    }

    @Override
    public final void setEnabled(boolean goAnimation) {
        // This overrides View.setEnabled, so any call, whatever the argument, stops the animations
        // and detaches the view if it has a parent.
        if (getParent() != null) {
            this.flashButton.running = false;
            WaveBannerController guideController = this.guideController;
            if (guideController.running) {
                guideController.running = false;
                guideController.waveAnimator.cancel();
                guideController.handler.removeCallbacks(guideController.animateRunnable);
            }
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean isEqualTo(LauncherStateHandler other) {
        // Every other handler is treated as equal to this one.
        return true;
    }

    @Override
    public final boolean isAvailable() {
        // Reporting availability also starts the slide-out.
        slideOut();
        return true;
    }

    @Override
    public String getDescription() {
        return null;
    }
}
