// Stand-in for the superapps view library (not served by any registry): a typefaced text view
// that dims while pressed (and, when given, takes its pressed text colour), written from the app's
// calls.
package com.superapps.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tormerio.chargingreport.views.TypefacedTextView;

public class ClickEffectTypefacedTextView extends TypefacedTextView {
    /** Text colour resources for the normal and pressed states; 0 keeps the text colour. */
    public int normalColorRes;
    public int pressedColorRes;

    public ClickEffectTypefacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.6f : 1f);
        int colorRes = pressed ? pressedColorRes : normalColorRes;
        if (colorRes != 0) {
            setTextColor(getResources().getColor(colorRes));
        }
    }
}
