package com.melnovio.theme.personalized.home.lucky.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The claw game's Go button; it looks pressed-out while no chance is left.
 */
public class GoButton extends TextView {
    public GoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasChanceLeft(boolean hasChanceLeft) {
        setActivated(hasChanceLeft);
        setAlpha(hasChanceLeft ? 1f : 0.5f);
    }
}
