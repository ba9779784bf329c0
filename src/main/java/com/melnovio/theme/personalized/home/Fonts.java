/*
 * Pairs each Roboto font variant with an index and a string resource id, with a reverse lookup by
 * resource id.
 */
package com.melnovio.theme.personalized.home;

public final class Fonts {

    public enum Font {
        ROBOTO_LIGHT(0, AppResources.StringIds.roboto_light),
        ROBOTO_REGULAR(1, AppResources.StringIds.roboto_regular),
        ROBOTO_MEDIUM(2, AppResources.StringIds.roboto_medium),
        ROBOTO_THIN(3, AppResources.StringIds.roboto_thin),
        ROBOTO_CONDENSED(4, AppResources.StringIds.roboto_condensed);
        
        public int fontResId;
        private int index;

        private Font(int index, int fontResId) {
            this.index = index;
            this.fontResId = fontResId;
        }

        /**
         * Scans the constants in declaration order and returns the first whose id matches, or null
         * when none does.
         */
        public static Font fromResId(int fontResId) {
            for (Font font : values()) {
                if (font.fontResId == fontResId) {
                    return font;
                }
            }
            return null;
        }
    }
}
