package com.melnovio.theme.personalized.home.actionsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ActionSheetContainer extends FrameLayout {
    public ActionSheetContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
