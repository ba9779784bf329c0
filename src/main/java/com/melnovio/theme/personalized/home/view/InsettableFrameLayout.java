package com.melnovio.theme.personalized.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.melnovio.theme.personalized.home.HideableView;

public class InsettableFrameLayout extends FrameLayout implements HideableView {
    public InsettableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
