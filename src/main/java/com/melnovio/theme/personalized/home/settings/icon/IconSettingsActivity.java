/*
 * Lets the user adjust icon size, label size and label color while a live preview updates, and
 * saves the choices when the screen pauses. onCreate reads the stored values from ColorUtils into
 * an IconLayoutState, applies them to the preview, and primes both LevelSeekBars and the
 * RainbowPickerView. The two callbacks animate the preview. They record a change in the state's
 * pending slots (smallSize, labelSize, count) only when it differs from the saved slots
 * (largeSize, textSize, columns). onPause writes any pending values back through ColorUtils, posts
 * an event and logs analytics, then moves the pending values into the saved slots so a later pause
 * does not repeat them.
 */
package com.melnovio.theme.personalized.home.settings.icon;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.BaseSettingsActivity;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.ColorUtils;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ViewAnimations;

public class IconSettingsActivity extends BaseSettingsActivity implements LevelSeekBar.OnLevelChangeListener, RainbowPickerView.OnColorPickListener {
    /**
     * Palette shown on the picker track, in track order. Entry 0 is the cell that onColorPicked
     * turns into Color.WHITE, and onCreate maps a stored Color.WHITE back to it so the indicator
     * can find its cell.
     */
    private static final int[] PICKER_COLORS = new int[]{
            -394759,
            -594036,
            -858287,
            -3154921,
            -5254587,
            -10171854,
            -15556030,
            -15156368,
            -11482187,
            -6034196,
            -6030593,
            -8594177,
            -10703374,
            -10780683,
            -11772940,
            -8568587,
            -6732042,
            -5089805,
            -3443982,
            -1932818,
            -2534470,
            -1357174,
            -630628,
            -362590,
            -25677,
            -30600,
            -499379,
            -510410,
            -847599,
            -500206,
            -417765,
            -342759,
            -76204,
            -5207,
            -4144960,
            -8355712,
            -12829636,
            -16777216,
            };
    private TextView iconSizeText;
    private TextView labelSizeText;
    private LevelSeekBar iconSizeBar;
    private LevelSeekBar labelSizeBar;
    private IconSizePreviewLayout previewLayout;
    /**
     * State shared by the callbacks and onPause. largeSize, textSize and columns hold the saved
     * values, while smallSize, labelSize and count hold pending edits, with null or 0 meaning no
     * change.
     */
    private ColorUtils.IconLayoutState settings;

    @Override
    protected final int getLayoutResId() {
        return R.layout.ck;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.v0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IconSizePreviewLayout.Container previewContainer = findViewById(R.id.um);
        previewLayout = previewContainer.findViewById(R.id.as8);
        iconSizeText = findViewById(R.id.un);
        iconSizeBar = findViewById(R.id.uo);
        labelSizeText = findViewById(R.id.uq);
        labelSizeBar = findViewById(R.id.ur);
        RainbowPickerView colorPickerView = findViewById(R.id.us);
        // Only the saved slots are filled here, so the pending slots start empty and onPause
        // writes nothing unless a callback records a difference.
        ColorUtils.IconLayoutState settings = new ColorUtils.IconLayoutState();
        settings.largeSize = ColorUtils.getIconSize();
        settings.textSize = ColorUtils.getFontSize();
        settings.columns = ColorUtils.getFontColor();
        this.settings = settings;
        ColorUtils.IconSize iconSizeLevel = this.settings.largeSize;
        ColorUtils.IconSize labelSizeLevel = this.settings.textSize;
        int labelColor = this.settings.columns;
        // The saved values are applied to the preview directly, without animation, so it opens in
        // its final state.
        IconSizePreviewLayout layout = previewLayout;
        layout.currentIconSize = IconSizePreviewLayout.iconSizeFor(iconSizeLevel);
        layout.textPaint.setTextSize(layout.labelSizeFor(labelSizeLevel));
        layout.textPaint.setColor(labelColor);
        layout.invalidate();
        // Listeners are attached after settings is filled, so if setLevel reports the initial
        // level, that level equals the saved one and the pending slot stays null.
        iconSizeBar.setOnLevelChangeListener(this);
        labelSizeBar.setOnLevelChangeListener(this);
        iconSizeBar.setLevel(iconSizeLevel.ordinal());
        labelSizeBar.setLevel(labelSizeLevel.ordinal());
        colorPickerView.setOnColorPickListener(this);
        int pickColor = ColorUtils.getFontColor();
        // A stored Color.WHITE is shown as entry 0 of the track, reversing the mapping in
        // onColorPicked; other colors are passed unchanged and only get an indicator if they
        // appear in PICKER_COLORS.
        colorPickerView.setPickColor(pickColor == Color.WHITE ? PICKER_COLORS[0] : pickColor);
        // The palette is assigned after the pick color and followed by requestLayout, so the
        // picker's onLayout runs with both and can place the indicator over the matching cell.
        colorPickerView.colorTrack.colors = PICKER_COLORS;
        colorPickerView.requestLayout();
    }

    /**
     * Saves pending edits through ColorUtils. Each non-null or non-zero pending slot sets
     * changedSizes, so the event and analytics fire only when something differs from what was
     * saved.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ColorUtils.IconLayoutState settings = this.settings;
        boolean changedSizes = false;
        if (settings.smallSize != null) {
            ColorUtils.setIconSize(settings.smallSize);
            changedSizes = true;
        }
        if (settings.labelSize != null) {
            ColorUtils.setFontSize(settings.labelSize);
            changedSizes = true;
        }
        if (settings.count != 0) {
            ColorUtils.setFontColor(settings.count);
            changedSizes = true;
        }
        // The analytics calls read the pending values before they are cleared below, so logging
        // must stay ahead of the promotion step.
        if (changedSizes) {
            EventBus.post("icon_settings_changed");
            if (this.settings.smallSize != null) {
                Analytics.logEvent("LauncherSettings_IconSize_Slided", new String[]{"type", this.settings.smallSize.name()});
            }
            if (this.settings.labelSize != null) {
                Analytics.logEvent("LauncherSettings_IconLabelSize_Slided", new String[]{"type", this.settings.labelSize.name()});
            }
            if (this.settings.count != 0) {
                Analytics.logEvent("LauncherSettings_IconLabelColor_Clicked", new String[]{"type", Integer.toHexString(this.settings.count)});
            }
            // Pending values become the saved ones and are cleared, so the next pause compares
            // against what was just written and posts nothing if the user changed nothing in
            // between.
            if (settings.smallSize != null) {
                settings.largeSize = settings.smallSize;
                settings.smallSize = null;
            }
            if (settings.labelSize != null) {
                settings.textSize = settings.labelSize;
                settings.labelSize = null;
            }
            if (settings.count != 0) {
                settings.columns = settings.count;
                settings.count = 0;
            }
        }
    }

    /**
     * The level indexes ColorUtils.IconSize.values(), so it must stay within the enum's range.
     */
    @Override
    public final void onLevelChanged(LevelSeekBar seekBar, int level) {
        // Display text is 60 plus 10 per level: level 0 shows 60, level 3 shows 90.
        String levelString = String.valueOf(level * 10 + 60);
        ColorUtils.IconSize iconLayoutLevel = ColorUtils.IconSize.values()[level];
        if (seekBar == iconSizeBar) {
            iconSizeText.setText(levelString);
            final IconSizePreviewLayout layout = previewLayout;
            // A running animation is cancelled so two animators never write currentIconSize at
            // once. The new one starts from the current, possibly mid-animation, size, so the
            // preview does not jump.
            if (layout.iconSizeAnimator != null && layout.iconSizeAnimator.isRunning()) {
                layout.iconSizeAnimator.cancel();
            }
            float targetSize = IconSizePreviewLayout.iconSizeFor(iconLayoutLevel);
            ValueAnimator animator = ValueAnimator.ofFloat(layout.currentIconSize, targetSize);
            animator.setInterpolator(ViewAnimations.DEFAULT_INTERPOLATOR);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    layout.currentIconSize = (Float) animation.getAnimatedValue();
                    layout.invalidate();
                }
            });
            animator.setDuration(250L);
            layout.iconSizeAnimator = animator;
            animator.start();
            ColorUtils.IconLayoutState settings = this.settings;
            // A pending size is recorded only when it differs from the saved one; moving back to
            // the saved level clears it, so onPause has nothing to write.
            if (iconLayoutLevel != settings.largeSize) {
                settings.smallSize = iconLayoutLevel;
            } else {
                settings.smallSize = null;
            }
        } else if (seekBar == labelSizeBar) {
            labelSizeText.setText(String.valueOf(levelString));
            final IconSizePreviewLayout layout = previewLayout;
            if (layout.labelSizeAnimator != null && layout.labelSizeAnimator.isRunning()) {
                layout.labelSizeAnimator.cancel();
            }
            float targetSize = layout.labelSizeFor(iconLayoutLevel);
            // Starts from the paint's current text size, which is whatever the last animation
            // frame left, so a reversed drag animates smoothly.
            ValueAnimator animator = ValueAnimator.ofFloat(layout.textPaint.getTextSize(), targetSize);
            animator.setInterpolator(ViewAnimations.DEFAULT_INTERPOLATOR);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    layout.textPaint.setTextSize((Float) animation.getAnimatedValue());
                    layout.invalidate();
                }
            });
            animator.setDuration(250L);
            layout.labelSizeAnimator = animator;
            animator.start();
            ColorUtils.IconLayoutState settings = this.settings;
            if (iconLayoutLevel != settings.textSize) {
                settings.labelSize = iconLayoutLevel;
            } else {
                settings.labelSize = null;
            }
        }
    }

    @Override
    public final void onColorPicked(int color) {
        // The track's first cell is saved as Color.WHITE rather than its own value; onCreate maps
        // it back when the screen reopens.
        if (color == PICKER_COLORS[0]) {
            color = Color.WHITE;
        }
        IconSizePreviewLayout layout = previewLayout;
        layout.textPaint.setColor(color);
        layout.invalidate();
        ColorUtils.IconLayoutState settings = this.settings;
        // As with the sizes, picking the saved color clears the pending one. 0 is the no-change
        // marker that onPause checks.
        if (color != settings.columns) {
            settings.count = color;
        } else {
            settings.count = 0;
        }
    }
}
