package com.melnovio.theme.personalized.home;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's typefaces: its own fonts from assets/fonts, and the system's Roboto weights. Each is
 * created once.
 */
public final class FontManager {

    public enum FontType {
        CUSTOM_FONT_REGULAR("Custom-Regular.otf"),
        CUSTOM_FONT_SEMIBOLD("Custom-Semibold.otf"),
        CUSTOM_FONT_BLACK("Custom-Black.otf"),
        ROBOTO_MEDIUM(null, "sans-serif-medium"),
        ROBOTO_BLACK(null, "sans-serif-black");

        final String asset;
        final String family;

        FontType(String asset) {
            this(asset, null);
        }

        FontType(String asset, String family) {
            this.asset = asset;
            this.family = family;
        }

        /** The type that a string resource names (its font file or family), or null. */
        public static FontType fromId(int resId) {
            String name = AppContext.getAppContext().getString(resId);
            for (FontType type : values()) {
                if (name.equals(type.asset) || name.equals(type.family)) {
                    return type;
                }
            }
            return null;
        }
    }

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private FontManager() {
    }

    public static Typeface getTypeface(FontType type) {
        return type.asset != null ? load(type.asset) : Typeface.create(type.family, Typeface.NORMAL);
    }

    /** The type's typeface in a style (Typeface.BOLD ...); null for no type. */
    public static Typeface getTypeface(FontType type, int style) {
        return type == null ? null : Typeface.create(getTypeface(type), style);
    }

    /** The typeface of assets/fonts/name; the default typeface when it can't be read. */
    public static synchronized Typeface load(String name) {
        Typeface typeface = CACHE.get(name);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(AppContext.getAppContext().getAssets(), "fonts/" + name);
            } catch (RuntimeException e) {
                ErrorLogger.log(e);
                typeface = Typeface.DEFAULT;
            }
            CACHE.put(name, typeface);
        }
        return typeface;
    }
}
