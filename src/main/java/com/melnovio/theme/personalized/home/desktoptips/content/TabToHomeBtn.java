/*
 * A text view that gives button-like feedback by dropping to 75% alpha while pressed and returning
 * to full opacity when released.
 */
package com.melnovio.theme.personalized.home.desktoptips.content;

import android.content.Context;
import android.util.AttributeSet;

import com.tormerio.chargingreport.views.TypefacedTextView;

public class TabToHomeBtn extends TypefacedTextView {
    public TabToHomeBtn(Context context) {
        this(context, null);
    }

    public TabToHomeBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabToHomeBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        // The superclass call keeps the normal pressed-state dispatch to children. Alpha is then
        // set on every call, even when the state repeats.
        super.dispatchSetPressed(pressed);
        if (pressed) {
            setAlpha(0.75f);
        } else {
            setAlpha(1.0f);
        }
    }
}
