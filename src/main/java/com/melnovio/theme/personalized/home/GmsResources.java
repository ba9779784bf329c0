/*
 * Groups fixed Android resource ids under names, split into a drawable group and an id group, and
 * callers read them as plain int constants. Because each is a compile-time constant, its value is
 * copied into calling classes at build time, so changing one means rebuilding those callers.
 */
package com.melnovio.theme.personalized.home;

public final class GmsResources {

    /**
     * Drawable ids form one contiguous block for the sign-in button variants, with the two size-18
     * entries in a separate block further on; each id must match the app's compiled resource
     * table.
     */
    public static final class DrawableResources {
        public static final int common_full_open_on_phone = 2130838120;
        /**
         * Icon variants come in dark and light themes, each with focused, normal and
         * normal-background forms, plus one disabled form; the text variants repeat the same
         * pattern.
         */
        public static final int common_google_signin_btn_icon_dark = 2130838121;
        public static final int common_google_signin_btn_icon_dark_focused = 2130838122;
        public static final int common_google_signin_btn_icon_dark_normal = 2130838123;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130838124;
        public static final int common_google_signin_btn_icon_disabled = 2130838125;
        public static final int common_google_signin_btn_icon_light = 2130838126;
        public static final int common_google_signin_btn_icon_light_focused = 2130838127;
        public static final int common_google_signin_btn_icon_light_normal = 2130838128;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130838129;
        public static final int common_google_signin_btn_text_dark = 2130838130;
        public static final int common_google_signin_btn_text_dark_focused = 2130838131;
        public static final int common_google_signin_btn_text_dark_normal = 2130838132;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130838133;
        public static final int common_google_signin_btn_text_disabled = 2130838134;
        public static final int common_google_signin_btn_text_light = 2130838135;
        public static final int common_google_signin_btn_text_light_focused = 2130838136;
        public static final int common_google_signin_btn_text_light_normal = 2130838137;
        public static final int common_google_signin_btn_text_light_normal_background = 2130838138;
        public static final int googleg_disabled_color_18 = 2130838414;
        public static final int googleg_standard_color_18 = 2130838415;
    }

    /**
     * Despite the group name, these names describe button labels, titles and messages; each value
     * must equal the id assigned in the compiled resources, or lookups return the wrong resource
     * or fail.
     */
    public static final class IdResources {
        public static final int common_google_play_services_enable_button = 2131361831;
        public static final int common_google_play_services_enable_text = 2131361832;
        public static final int common_google_play_services_enable_title = 2131361833;
        public static final int common_google_play_services_install_button = 2131361834;
        public static final int common_google_play_services_install_text = 2131361835;
        public static final int common_google_play_services_install_title = 2131361836;
        /**
         * Values step by one except where the sequence jumps between the ticker entry and the
         * unsupported-text entry.
         */
        public static final int common_google_play_services_notification_channel_name = 2131361837;
        public static final int common_google_play_services_notification_ticker = 2131361838;
        public static final int common_google_play_services_unsupported_text = 2131361840;
        public static final int common_google_play_services_update_button = 2131361841;
        public static final int common_google_play_services_update_text = 2131361842;
        public static final int common_google_play_services_update_title = 2131361843;
        public static final int common_google_play_services_updating_text = 2131361844;
        public static final int common_google_play_services_wear_update_text = 2131361845;
        public static final int common_open_on_phone = 2131361846;
        public static final int common_signin_button_text = 2131361847;
        public static final int common_signin_button_text_long = 2131361848;
    }
}
