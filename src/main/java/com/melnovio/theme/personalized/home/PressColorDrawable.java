/*
 * Puts one drawable in a state list that applies a color filter while pressed and clears it
 * otherwise. The one-argument constructor uses a light-gray multiply that darkens the drawable.
 * The two-argument constructor instead replaces the drawable's color with the given press color.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

/**
 * Press state color drawable.
 */
public final class PressColorDrawable extends StateListDrawable {
    private int pressColor = Color.LTGRAY;
    private boolean useCustomColor = false;

    /**
     * The default press color: {@link android.graphics.Color#LTGRAY}
     */
    public PressColorDrawable(final Drawable defaultDrawable) {
        addState(StateSet.WILD_CARD, defaultDrawable);
    }

    /**
     * Custom press color
     */
    public PressColorDrawable(final Drawable defaultDrawable, final int pressColor) {
        // The flag is set before addState so the custom branch is chosen on the first state
        // change.
        this.useCustomColor = true;
        this.pressColor = pressColor;
        addState(StateSet.WILD_CARD, defaultDrawable);
    }

    @Override
    protected final boolean onStateChange(final int[] states) {
        boolean pressed = false;
        for (final int state : states) {
            if (state == android.R.attr.state_pressed) {
                pressed = true;
            }
        }
        if (pressed) {
            if (useCustomColor) {
                // A zero multiplier discards the original RGB and the add term supplies
                // pressColor's RGB, while LightingColorFilter leaves alpha untouched. For example,
                // pressColor 0xFF3366FF paints every visible pixel that blue.
                setColorFilter(new LightingColorFilter(0, pressColor));
            } else {
                setColorFilter(new LightingColorFilter(Color.LTGRAY, 0));
            }
        } else {
            clearColorFilter();
        }
        // The super call still runs so the state list selects its drawable and reports whether a
        // redraw is needed.
        return super.onStateChange(states);
    }
}
