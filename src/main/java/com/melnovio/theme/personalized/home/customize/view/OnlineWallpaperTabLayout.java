package com.melnovio.theme.personalized.home.customize.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/** The online wallpaper page's tab bar (Hot, New, Live, 3D); TabScrollRunnable scrolls it on by a tab. */
public class OnlineWallpaperTabLayout extends TabLayout {
    public OnlineWallpaperTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
