package com.melnovio.theme.personalized.home.desktop.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WallpaperLayout extends FrameLayout {
    public WallpaperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
