package com.melnovio.theme.personalized.home.battery;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.BatteryChecker;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.lockscreen.chargingscreen.view.WaterWaveView;

/**
 * The battery on the battery screen: water filled to the level, its colour by the level band,
 * with the level, the charging state and the estimated minutes written over it. animator moves
 * the waves while the screen is started; levelAnimator fills the water up to batteryLevel.
 */
public class BatteryView extends FrameLayout {

    public final WaterWaveView waveView;
    private final TextView levelText;
    private final TextView stateText;

    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    public final ValueAnimator levelAnimator = ValueAnimator.ofFloat(0f, 1f);

    public int batteryLevel;
    public int levelType = BatteryChecker.LEVEL_HIGH;
    public int estimatedMinutes = -1;
    private boolean charging;
    private boolean frozen;
    private int ramUsage;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        waveView = new WaterWaveView(context);
        waveView.setShowWave(true);
        waveView.setWaterLevelRatio(0f);
        addView(waveView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        levelText = new TextView(context);
        levelText.setTextSize(40);
        levelText.setTextColor(0xFF333333);
        addView(levelText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        stateText = new TextView(context);
        stateText.setTextSize(14);
        stateText.setTextColor(0xFF333333);
        addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));

        animator.setDuration(2000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveView.setWaveShiftRatio((Float) animation.getAnimatedValue());
            }
        });
        levelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveView.setWaterLevelRatio(animation.getAnimatedFraction() * batteryLevel / 100f);
            }
        });
    }

    /** Green for the high band, orange for the middle one, red when low. */
    public int getWaveColor() {
        switch (BatteryChecker.getLevelType(batteryLevel)) {
            case BatteryChecker.LEVEL_LOW:
                return 0xFFFF4F3D;
            case BatteryChecker.LEVEL_MIDDLE:
                return 0xFFFFA726;
            default:
                return 0xFF56B334;
        }
    }

    /** Writes the level and the state under it. */
    public void showLevel(int level) {
        levelText.setText(level + "%");
        updateState();
    }

    /** Moves the water to a new level at once. */
    public void setBatteryLevel(int level) {
        batteryLevel = level;
        levelType = BatteryChecker.getLevelType(level);
        waveView.setWaveColor(getWaveColor());
        waveView.setWaterLevelRatio(level / 100f);
        showLevel(level);
    }

    public void setChargingState(boolean charging) {
        this.charging = charging;
        updateState();
    }

    public void setBatteryFrozenState(boolean frozen) {
        this.frozen = frozen;
        updateState();
    }

    public void setRamUsage(int ramUsage) {
        this.ramUsage = ramUsage;
        updateState();
    }

    private void updateState() {
        Context context = getContext();
        if (charging) {
            stateText.setText(R.string.battery_view_charging);
        } else if (frozen) {
            stateText.setText(R.string.battery_view_optimized);
        } else if (ramUsage > 0) {
            stateText.setText(context.getString(R.string.battery_view_ram, ramUsage));
        } else if (estimatedMinutes > 0) {
            stateText.setText(context.getString(R.string.battery_view_minutes, estimatedMinutes / 60, estimatedMinutes % 60));
        } else {
            stateText.setText("");
        }
    }
}
