package com.melnovio.theme.personalized.home.view;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * The welcome screen's agree box: a check box whose button drawable the screen sets itself.
 */
public class CheckBoxFixed extends AppCompatCheckBox {

    public CheckBoxFixed(Context context) {
        super(context);
    }

    public CheckBoxFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
