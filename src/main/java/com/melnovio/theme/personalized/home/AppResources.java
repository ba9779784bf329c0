package com.melnovio.theme.personalized.home;

/**
 * Names the app's resources by readable names; each field is the R field of the same name.
 */
public final class AppResources {

    public static final class StringIds {
        public static final int acb_charging_report_overcharge_time = R.string.acb_charging_report_overcharge_time;
        public static final int roboto_condensed = R.string.roboto_condensed;
        public static final int roboto_light = R.string.roboto_light;
        public static final int roboto_medium = R.string.roboto_medium;
        public static final int roboto_regular = R.string.roboto_regular;
        public static final int roboto_thin = R.string.roboto_thin;
    }

    public static final class color {
        public static final int charging_report_battery_green = R.color.charging_report_battery_green;
        public static final int charging_report_battery_red = R.color.charging_report_battery_red;
    }

    public static final class id {
        public static final int bubble_1 = R.id.bubble_1;
        public static final int bubble_2 = R.id.bubble_2;
        public static final int bubble_3 = R.id.bubble_3;
        public static final int bubble_4 = R.id.bubble_4;
        public static final int bubble_5 = R.id.bubble_5;
    }

    public static final class string {
        public static final int roboto_regular = R.string.roboto_regular;
    }

    public static final class styleable {
        public static final int[] TypefacedTextView = R.styleable.TypefacedTextView;
        public static final int TypefacedTextView_drawable_height = R.styleable.TypefacedTextView_drawable_height;
        public static final int TypefacedTextView_drawable_width = R.styleable.TypefacedTextView_drawable_width;
        public static final int TypefacedTextView_font_style = R.styleable.TypefacedTextView_font_style;
        public static final int TypefacedTextView_typeface = R.styleable.TypefacedTextView_typeface;
    }
}
