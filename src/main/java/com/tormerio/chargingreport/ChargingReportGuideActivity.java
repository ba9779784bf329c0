/*
 * Bottom-sheet guide that slides its alert up over 600 ms when created. It closes through a
 * downward fling, a tap outside the alert, the action button, Back, onStop, or a 6-second timeout.
 * Every animated close goes through dismissWithAnimation, which the animating flag guards.
 * Touching the alert cancels the timeout. All closings use finish with window transitions turned
 * off.
 */
package com.tormerio.chargingreport;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.melnovio.theme.personalized.home.ChargingReportHelper;
import com.melnovio.theme.personalized.home.ChargingReportManager;
import com.melnovio.theme.personalized.home.Interpolators2;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.TrackedActivity;
import com.melnovio.theme.personalized.home.ViewUtil;

public class ChargingReportGuideActivity extends TrackedActivity {

    /**
     * animating is true while the slide-out runs; it blocks a second close and ignores outside
     * taps. entered is true only during the slide-in.
     */
    View alertView;
    boolean animating = false;
    boolean entered = false;
    int timeoutSeconds = 20;
    int swipeCount = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_charging_report_guide);
        overridePendingTransition(0, 0);

        // Bottom padding equal to the navigation bar height keeps the alert above the system bar.
        findViewById(R.id.root_view).setPadding(0, 0, 0, ViewUtil.getNavigationBarHeight(this));
        alertView = findViewById(R.id.alert_content);
        // Starts far below the screen so the alert is hidden until the first animation frame
        // positions it by its real height.
        alertView.setTranslationY(1000);
        if (ViewUtil.isRtl()) {
            alertView.setBackgroundDrawable(getResources().getDrawable(R.drawable.charging_report_guide_alert_bg_rtl));
        }

        findViewById(R.id.alert_content_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onGuideButtonClicked();
            }
        });

        findViewById(R.id.alert_empty_content).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps outside the alert are ignored while the slide-out runs, so it can finish
                // and call dismiss itself.
                if (!animating)
                {
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        });

        if (!entered)
        {
            entered = true;
            Interpolator interpolator = Interpolators2.create(0.26f, 1f, 0.48f, 1f);
            // The value runs from 1 to 0 and is scaled by the alert height; with a height of 400,
            // a value of 0.5 places it 200 px below its rest position.
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
            animator.setDuration(600);
            animator.setInterpolator(interpolator);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    float value = (Float) animation.getAnimatedValue();
                    alertView.setTranslationY(alertView.getHeight() * value);
                }
            });
            animator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    entered = false;
                }
            });
            alertView.setVisibility(View.VISIBLE);
            animator.start();

            GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // A positive velocityY is a downward fling and closes the guide; other flings
                    // are consumed without effect.
                    if (velocityY > 0) {
                        dismissWithAnimation();
                    }
                    return true;
                }
            });

            alertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch on the alert cancels the pending timeout, so the alert does not
                    // close while the user interacts with it.
                    if (timeoutHandler != null) {
                        timeoutHandler.removeMessages(100);
                    }
                    return gestureDetector.onTouchEvent(event);
                }
            });

            // Message 100 fires after 6000 ms and starts the animated close.
            timeoutHandler.sendEmptyMessageDelayed(100, 6000L);
        }
    }

    /**
     * Created when the activity object is built, so it is tied to that thread's looper; only what
     * == 100 has an effect.
     */
    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 100 :
                dismissWithAnimation();
                break;
            default:
                break;
            }
        }
    };

    private void dismissWithAnimation() {
        // The guard stops a fling and the timeout from starting two slide-outs; dismiss runs when
        // the slide-out ends.
        if (!animating) {
            animating = true;

            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    alertView.setTranslationY(alertView.getHeight() * value);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    dismiss();
                }
            });
            animator.start();
        }
    }

    private void onGuideButtonClicked() {
        // Logs two events and pushes the manager's config to the helper, then closes without
        // animation.
        ChargingReportManager.Holder.getInstance().logEvent("ChargeReport_Guide_Clicked", true);
        ChargingReportManager.Holder.getInstance().logEventWithParam("ChargeReport_Charging_Shown", true, "From", "Guide");
        ChargingReportHelper.update(ChargingReportManager.Holder.getInstance().getConfig());
        dismiss();
    }

    final void dismiss()
    {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // dismiss has already finished the activity, so super.onBackPressed only repeats the
        // finish request.
        dismiss();
        super.onBackPressed();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Closing on stop keeps the guide from remaining in the back stack once it leaves the
        // screen.
        dismiss();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes a pending timeout so it cannot start a slide-out after destroy.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(100);
        }
    }

    @Override
    public void finish()
    {
        super.finish();
        // Every finish, from any path, suppresses the exit transition.
        overridePendingTransition(0, 0);
    }
}
