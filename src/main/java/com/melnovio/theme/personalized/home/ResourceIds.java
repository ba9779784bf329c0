/*
 * Groups the ids by resource type, one nested class per type, so callers name these constants
 * rather than R.
 */
package com.melnovio.theme.personalized.home;

/**
 * Resource ids of the app's R under readable names: the two strings that
 * AccessibilityServiceManager checks in debug builds, and the ad views, layouts and drawables.
 */
public final class ResourceIds {

    /**
     * Both are resolved with getString only in the AccessibilityServiceManager constructor, and
     * only when DebugFlags.isDebug() is true.
     */
    public static final class StringIds {
        public static final int accessibility_service_description = R.string.accessibility_service_description;
        public static final int app_name = R.string.app_name;
    }

    public static final class DrawableIds {
        public static final int acb_native_interstitial_closebutton = R.drawable.acb_native_interstitial_closebutton;
        public static final int acb_native_interstitial_closebutton_gray = R.drawable.acb_native_interstitial_closebutton_gray;
        public static final int acb_native_interstitial_closebutton_translucent = R.drawable.acb_native_interstitial_closebutton_translucent;
    }

    /**
     * Apart from the two express layouts, every layout id here has a matching _content id,
     * including the land pair.
     */
    public static final class LayoutIds {
        public static final int acb_express_interstitial_effect_1 = R.layout.acb_express_interstitial_effect_1;
        public static final int acb_express_interstitial_effect_2 = R.layout.acb_express_interstitial_effect_2;
        public static final int acb_native_interstitial_effect_4 = R.layout.acb_native_interstitial_effect_4;
        public static final int acb_native_interstitial_effect_4_content = R.layout.acb_native_interstitial_effect_4_content;
        public static final int acb_native_interstitial_effect_5 = R.layout.acb_native_interstitial_effect_5;
        public static final int acb_native_interstitial_effect_5_content = R.layout.acb_native_interstitial_effect_5_content;
        public static final int acb_native_interstitial_effect_6 = R.layout.acb_native_interstitial_effect_6;
        public static final int acb_native_interstitial_effect_6_content = R.layout.acb_native_interstitial_effect_6_content;
        public static final int acb_native_interstitial_effect_7 = R.layout.acb_native_interstitial_effect_7;
        public static final int acb_native_interstitial_effect_7_content = R.layout.acb_native_interstitial_effect_7_content;
        public static final int acb_native_interstitial_effect_land = R.layout.acb_native_interstitial_effect_land;
        public static final int acb_native_interstitial_effect_land_content = R.layout.acb_native_interstitial_effect_land_content;
    }

    public static final class ViewIds {
        public static final int action = R.id.action;
        public static final int choice = R.id.choice;
        public static final int close_btn = R.id.close_btn;
        public static final int custom_subtitle = R.id.custom_subtitle;
        public static final int custom_title = R.id.custom_title;
        public static final int icon = R.id.icon;
        public static final int primary_view = R.id.primary_view;
        public static final int reviews = R.id.reviews;
        public static final int subtitle = R.id.subtitle;
        public static final int title = R.id.title;
    }
}
