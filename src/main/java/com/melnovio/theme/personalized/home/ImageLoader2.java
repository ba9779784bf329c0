/*
 * Abstract hook that shows a theme's preview image in an ImageView, with a fallback resource id.
 */
package com.melnovio.theme.personalized.home;

import android.widget.ImageView;

public abstract class ImageLoader2 {
    public abstract void load(ThemeItem2 theme, String preview, int defaultResId, ImageView target);
}
