/*
 * Shows a spinning progress wheel and then changes it to an animated tick. Inflation finds both
 * views and calls resetWheel, which sets the wheel speeds, starts spinning and hides the tick.
 * startWithCompletion tells the wheel to finish and registers a callback. The first time the
 * reported progress reaches 0.63, the callback shows the tick, animates it over 900 ms and runs
 * the completion. resetWheel clears the completed flag, so the view can be used again.
 */
package com.melnovio.theme.personalized.home.customize.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.R;

public class ProgressFrameLayout  extends FrameLayout {
    private ProgressWheel progressWheel;
    private SuccessTickView successView;
    /**
     * Stops the callback from acting again as the reported progress keeps rising past 0.63.
     */
    private boolean completed = false;
    private Runnable pendingCallback;

    public ProgressFrameLayout(Context context) {
        super(context);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressWheel = (ProgressWheel) findViewById(R.id.ps);
        successView = (SuccessTickView) findViewById(R.id.b7y);
        // Has to run after the lookups because it uses progressWheel, so the wheel spins from the
        // moment it is inflated.
        resetWheel();
    }

    public final void resetWheel() {
        completed = false;
        progressWheel.setFinishSpeed(1.3888888F);
        progressWheel.setSpinSpeed(0.3472222F);
        progressWheel.setBarSpinCycleTime(530.0);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.startSpinning();
        if (successView != null) successView.setVisibility(View.GONE);
    }

    public final void startWithCompletion(Runnable completion) {
        progressWheel.finishSpinning();
        progressWheel.setCallback(progress -> {
            if (!completed && progress >= 0.63f) {
                completed = true;
                if (successView != null) {
                    successView.setVisibility(View.VISIBLE);
                    // Reset the tick and animate it in
                    successView.primaryProgress = 0f;
                    successView.secondaryProgress = 0f;
                    successView.invalidate();
                    // ObjectAnimator finds the property by name, so SuccessTickView needs a
                    // matching tickPosition float setter.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(successView, "tickPosition", 0f, 1f);
                    animator.addListener(successView.animatorListener);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setDuration(900L);
                    animator.start();
                }
                if (pendingCallback != null) removeCallbacks(pendingCallback);
                if (completion != null) {
                    pendingCallback = completion;
                    // Runs on the same thread, inside the wheel's progress callback, while the
                    // tick animation is just starting.
                    completion.run();
                }


            }
        });
    }


    public SuccessTickView getSuccessTickView() {
        return successView;
    }

}
