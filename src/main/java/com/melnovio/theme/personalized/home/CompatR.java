package com.melnovio.theme.personalized.home;

/**
 * Names the app's resources by readable names; each field is the R field of the same name.
 */
public final class CompatR {

    public static final class styleable {
        public static final int[] FontFamily = R.styleable.FontFamily;
        public static final int[] FontFamilyFont = R.styleable.FontFamilyFont;
        public static final int FontFamilyFont_android_font = R.styleable.FontFamilyFont_android_font;
        public static final int FontFamilyFont_android_fontStyle = R.styleable.FontFamilyFont_android_fontStyle;
        public static final int FontFamilyFont_android_fontWeight = R.styleable.FontFamilyFont_android_fontWeight;
        public static final int FontFamilyFont_font = R.styleable.FontFamilyFont_font;
        public static final int FontFamilyFont_fontStyle = R.styleable.FontFamilyFont_fontStyle;
        public static final int FontFamilyFont_fontWeight = R.styleable.FontFamilyFont_fontWeight;
        public static final int FontFamily_fontProviderAuthority = R.styleable.FontFamily_fontProviderAuthority;
        public static final int FontFamily_fontProviderCerts = R.styleable.FontFamily_fontProviderCerts;
        public static final int FontFamily_fontProviderFetchStrategy = R.styleable.FontFamily_fontProviderFetchStrategy;
        public static final int FontFamily_fontProviderFetchTimeout = R.styleable.FontFamily_fontProviderFetchTimeout;
        public static final int FontFamily_fontProviderPackage = R.styleable.FontFamily_fontProviderPackage;
        public static final int FontFamily_fontProviderQuery = R.styleable.FontFamily_fontProviderQuery;
    }
}
