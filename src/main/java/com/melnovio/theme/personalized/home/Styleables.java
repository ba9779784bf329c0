package com.melnovio.theme.personalized.home;

/**
 * Names the app's resources by readable names; each field is the R field of the same name.
 */
public final class Styleables {

    public static final class StyleableIds {
        public static final int[] AdvancedPageIndicator = R.styleable.AdvancedPageIndicator;
        public static final int[] AllAppsScaleLinearLayout = R.styleable.AllAppsScaleLinearLayout;
        public static final int[] FixedRatioLayout = R.styleable.FixedRatioLayout;
        public static final int[] NoPaddingTextView = R.styleable.NoPaddingTextView;
        public static final int[] PageIndicator = R.styleable.PageIndicator;
        public static final int[] PercentageProgressView = R.styleable.PercentageProgressView;
        public static final int[] RatioAttr = R.styleable.RatioAttr;
        public static final int[] RevealFlashButton = R.styleable.RevealFlashButton;
        public static final int[] ShadowLayout = R.styleable.ShadowLayout;
        public static final int[] TimerCountDownRelativeLayout = R.styleable.TimerCountDownRelativeLayout;
        public static final int[] TypefacedTextView = R.styleable.TypefacedTextView;
        public static final int[] UnlockPatternView = R.styleable.UnlockPatternView;
    }
}
