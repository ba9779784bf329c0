package com.melnovio.theme.personalized.home;

import android.graphics.Typeface;

/** Typefaces of the call-theme screens, from the system's sans-serif family. */
public final class FontManager2 {

    public enum Font {
        PROXIMA_NOVA_SEMIBOLD("sans-serif-medium", Typeface.NORMAL);

        final String family;
        final int style;

        Font(String family, int style) {
            this.family = family;
            this.style = style;
        }
    }

    public static Typeface getTypeface(Font font) {
        return Typeface.create(font.family, font.style);
    }
}
