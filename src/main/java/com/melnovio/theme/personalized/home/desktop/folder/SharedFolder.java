package com.melnovio.theme.personalized.home.desktop.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SharedFolder extends FrameLayout {
    public SharedFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
