/*
 * Text view that uses the medium weight of the system sans-serif family on API 21 and above and
 * plain sans-serif below, applied the same way from every constructor.
 */
package com.melnovio.theme.personalized.home.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class RobotoMediumTextView extends AppCompatTextView {
    public RobotoMediumTextView(Context context) {
        super(context);
        applyMediumTypeface();
    }

    public RobotoMediumTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyMediumTypeface();
    }

    public RobotoMediumTextView(Context context, AttributeSet attributeSet, int intValue) {
        super(context, attributeSet, intValue);
        applyMediumTypeface();
    }

    private void applyMediumTypeface() {
        if (Build.VERSION.SDK_INT >= 21) {
            // Style 0 is the normal style, so the weight comes only from the family name.
            setTypeface(Typeface.create("sans-serif-medium", 0));
        } else {
            setTypeface(Typeface.SANS_SERIF);
        }
    }
}
