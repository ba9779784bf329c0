package com.melnovio.theme.personalized.home;

/**
 * Names the app's resources by readable names; each field is the R field of the same name.
 */
public final class AppConstants {

    public static final class color {
        public static final int default_click_color = R.color.default_click_color;
    }

    public static final class styleable {
        public static final int[] ClickEffectLayout = R.styleable.ClickEffectLayout;
        public static final int ClickEffectLayout_click_radius = R.styleable.ClickEffectLayout_click_radius;
        public static final int[] FixedRatioLayout = R.styleable.FixedRatioLayout;
        public static final int FixedRatioLayout_aspectRatio = R.styleable.FixedRatioLayout_aspectRatio;
    }
}
