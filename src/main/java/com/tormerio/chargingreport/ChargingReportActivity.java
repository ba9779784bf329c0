/*
 * Shows the report for one charging session, which arrives as a Parcelable intent extra; without
 * the extra the screen closes. onCreate fills the level, the remaining-time text and the colours
 * from the session's overcharge and speed figures. It then pulses one of three stage icons, chosen
 * by the current battery level. onContentReady runs after that and starts the battery fill
 * animation, with the bubble animation half a second later. onDestroy stops the pulse animator and
 * flags the bubble view to stop.
 */
package com.tormerio.chargingreport;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.tormerio.chargingreport.views.BatteryAnimationView;
import com.tormerio.chargingreport.views.BatteryAnimationView$1;
import com.tormerio.chargingreport.views.BubbleAnimationView;
import com.melnovio.theme.personalized.home.AppConfig;
import com.melnovio.theme.personalized.home.BaseActivity;
import com.melnovio.theme.personalized.home.ThemeCache;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ViewUtil;

public class ChargingReportActivity extends BaseActivity {

    /**
     * Set at the end of onCreate; stays null when the activity finishes early for lack of a
     * report.
     */
    private BatteryAnimationView batteryView;
    private BubbleAnimationView bubbleView;
    /**
     * The one running pulse animator; kept so it can be cancelled on destroy, because it repeats
     * forever.
     */
    private ObjectAnimator animator;

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_charging_report;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ChargingReport chargingReport = getIntent().getParcelableExtra("EXTRA_KEY_CHARGING_REPORT");
        // Returning here skips every view lookup below, so the fields stay null; onDestroy allows
        // for that.
        if (chargingReport == null) {
            finish();
            return;
        }

        TextView tvRemainBattery = (TextView) findViewById(R.id.tv_remain_battery);
        TextView tvRemainBatteryUnit = (TextView) findViewById(R.id.tv_remain_battery_unit);

        tvRemainBattery.setText(String.valueOf(ThemeCache.getInstance().level));

        int estimatedMinutes = ThemeCache.getInstance().getEstimatedMinutes();
        // A negative estimate is clamped so the formatted time never shows a negative duration.
        if (estimatedMinutes < 0) {
            estimatedMinutes = 0;
        }

        TextView tvRemainTime = (TextView) findViewById(R.id.tv_remain_time);

        // The configured values are scaled by 1000; with the defaults, 90 becomes 90000 and 180
        // becomes 180000 per charged percent.
        long overChargeBatteryThresholdSecond = AppConfig.getInt(90, new String[]{"Application", "ChargingReport", "StatusOverChargeThresholdSecond"}) * 1000L;
        long slowThresholdSecond = AppConfig.getInt(180, new String[]{"Application", "ChargingReport", "StatusSlowThresholdSecondPerPercent"}) * 1000L;

        boolean isOverCharged = false;
        // Overcharge takes priority: the text reads fully charged, the level turns red, and the
        // flag is later handed to the battery view.
        if (chargingReport.getOverchargeDuration() > overChargeBatteryThresholdSecond) {
            tvRemainTime.setText(getString(R.string.acb_charging_report_fully_charged));
            tvRemainBattery.setTextColor(getResources().getColor(R.color.charging_report_battery_red));
            tvRemainBatteryUnit.setTextColor(getResources().getColor(R.color.charging_report_battery_red));
            isOverCharged = true;
        } else if (chargingReport.endBatteryLevel != 100
                && (chargingReport.unplugTime == 0L ? chargingReport.getChargingDuration() : chargingReport.unplugTime - chargingReport.plugTime)
                > slowThresholdSecond * chargingReport.getChargedPercent()) {
            // slow charging: more time per charged percent than the threshold
            if (ThemeCache.getInstance().level < 100) {
                // Minutes are converted to milliseconds for formatting, e.g. 45 minutes gives
                // 2,700,000.
                tvRemainTime.setText(getString(R.string.acb_charging_report_fully_charge_left, ViewUtil.formatElapsed(estimatedMinutes * 60000L)));
            } else {
                tvRemainTime.setText(getString(R.string.acb_charging_report_fully_charged));
            }
            tvRemainBattery.setTextColor(getResources().getColor(R.color.charging_report_battery_green));
            tvRemainBatteryUnit.setTextColor(getResources().getColor(R.color.charging_report_battery_green));
            isOverCharged = false;
        } else {
            if (ThemeCache.getInstance().level < 100) {
                tvRemainTime.setText(getString(R.string.acb_charging_report_fully_charge_left, ViewUtil.formatElapsed(estimatedMinutes * 60000L)));
            } else {
                tvRemainTime.setText(getString(R.string.acb_charging_report_fully_charged));
            }
            tvRemainBattery.setTextColor(getResources().getColor(R.color.charging_report_battery_green));
            tvRemainBatteryUnit.setTextColor(getResources().getColor(R.color.charging_report_battery_green));
            isOverCharged = false;
        }


        // The three stage icons only show an explanatory toast on tap.
        findViewById(R.id.icon_speed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.showToast(R.string.acb_charging_report_toast_speed);
            }
        });
        findViewById(R.id.icon_continuous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.showToast(R.string.acb_charging_report_toast_continuous);
            }
        });
        findViewById(R.id.icon_trickle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.showToast(R.string.acb_charging_report_toast_trickle);
            }
        });

        // The stage is picked by the current level: below 80 is the speed stage, 80 to 99 is
        // continuous, and 100 is trickle. For example, level 85 pulses the continuous icon. Each
        // pulse fades alpha 0.8 to 0.3 and back over 1200 ms, repeating forever.
        if (ThemeCache.getInstance().level < 80) {
            // Below 80 the left connector and the continuous background are drawn inactive, since
            // that stage has not been reached.
            findViewById(R.id.charging_report_line_left).setBackgroundColor(getResources().getColor(R.color.charging_report_status_inactive));
            findViewById(R.id.charging_report_status_bg_continuous).setBackgroundResource(R.drawable.charging_report_status_bg_inactive);
            // Cancelling any previous animator before the assignment keeps at most one pulse
            // running.
            cancelStatusAnimation();
            animator = ObjectAnimator.ofFloat(findViewById(R.id.charging_report_status_icon_speed), View.ALPHA, 0.8f, 0.3f, 0.8f);
            animator.setDuration(1200);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.start();
        } else if (ThemeCache.getInstance().level < 100) {
            cancelStatusAnimation();
            animator = ObjectAnimator.ofFloat(findViewById(R.id.charging_report_status_icon_continuous), View.ALPHA, 0.8f, 0.3f, 0.8f);
            animator.setDuration(1200);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.start();
        } else {
            // At 100 the right connector and the trickle background turn active, marking the last
            // stage.
            findViewById(R.id.charging_report_line_right).setBackgroundColor(getResources().getColor(R.color.charging_report_status_active));
            findViewById(R.id.charging_report_status_bg_trickle).setBackgroundResource(R.drawable.charging_report_status_bg_active);
            cancelStatusAnimation();
            animator = ObjectAnimator.ofFloat(findViewById(R.id.charging_report_status_icon_trickle), View.ALPHA, 0.8f, 0.3f, 0.8f);
            animator.setDuration(1200);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.start();
        }

        batteryView = (BatteryAnimationView) findViewById(R.id.battery_animation_view);
        // The overcharge flag is handed over before the fill animation starts in onContentReady.
        batteryView.setIsOvercharged(isOverCharged);
        bubbleView = (BubbleAnimationView) findViewById(R.id.bubble_animation_view);
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        BatteryAnimationView view = batteryView;
        // Copies the view's current width and height into its public fields before the animator
        // starts updating it.
        view.width = view.getWidth();
        view.height = view.getHeight();
        // Animates from 0 up to the view's batteryColor value over 1000 ms with deceleration;
        // BatteryAnimationView$1 applies each frame to the view.
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(0.0f, view.batteryColor);
        progressAnimator.setDuration(1000);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.addUpdateListener(new BatteryAnimationView$1(view));
        progressAnimator.start();
        // The bubbles start 500 ms after the fill, on a Handler bound to the current thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bubbleView.startBubbleAnimation();
            }
        }, 500);
    }

    private void cancelStatusAnimation() {
        // The null check covers the early-finish path, where no animator was ever created.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelStatusAnimation();
        if (bubbleView != null) {
            // Sets the view's stopped flag so its bubble animation can end once the screen is
            // gone.
            bubbleView.stopped = true;
        }
    }
}
