package com.melnovio.theme.personalized.home;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.view.ThemeViewPager;

/** Fills a theme preview page from the picture's URL or from the theme package's drawable. */
public final class ThemeImageStrategy extends ThemeViewPager.InstantiateItemStrategy {
    @Override
    public void bindPage(ImageView imageView, int position, String url) {
        ImageLoader.with(imageView.getContext()).load(url).into(imageView);
    }

    @Override
    public void bindPage(ImageView imageView, int position, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
