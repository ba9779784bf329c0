/*
 * A text button that shows its pressed state by tinting its compound drawables on API 23 and
 * above, or by dimming the whole view to 60% alpha on older versions. Releasing clears the tint or
 * restores full alpha.
 */
package com.melnovio.theme.personalized.home.desktoptips.content;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;

import com.tormerio.chargingreport.views.TypefacedTextView;

public class FunFactButton extends TypefacedTextView {
    public FunFactButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= 23) {
            // MULTIPLY is set once so the tint applied on press darkens the drawable's own colors
            // instead of replacing them.
            setCompoundDrawableTintMode(PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        if (pressed) {
            if (Build.VERSION.SDK_INT >= 23) {
                setCompoundDrawableTintList(ColorStateList.valueOf(-1711276033));
            } else {
                setAlpha(0.6f);
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            // A null tint list removes the pressed tint, so the drawables show their own colors
            // again.
            setCompoundDrawableTintList(null);
        } else {
            setAlpha(1.0f);
        }
    }
}
