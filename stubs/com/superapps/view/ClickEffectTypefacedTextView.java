// Stand-in for the superapps view library (not served by any registry): a typefaced text view
// that dims while pressed, written from the app's calls.
package com.superapps.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tormerio.chargingreport.views.TypefacedTextView;

public class ClickEffectTypefacedTextView extends TypefacedTextView {

    public ClickEffectTypefacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.6f : 1f);
    }
}
