package com.melnovio.theme.personalized.home;

/**
 * Names the app's resources by readable names; each field is the R field of the same name.
 */
public final class ResourceIds6 {

    public static final class ArrayIds {
        public static final int acb_phone_theme_item_txts = R.array.acb_phone_theme_item_txts;
    }

    public static final class ColorIds {
        public static final int acb_phone_avatar_border_color = R.color.acb_phone_avatar_border_color;
    }

    public static final class DrawableIds {
        public static final int acb_phone_call_answer = R.drawable.acb_phone_call_answer;
        public static final int acb_phone_call_refuse = R.drawable.acb_phone_call_refuse;
        public static final int acb_phone_default_caller_avatar = R.drawable.acb_phone_default_caller_avatar;
        public static final int acb_phone_flash_ball_1 = R.drawable.acb_phone_flash_ball_1;
        public static final int acb_phone_flash_ball_2 = R.drawable.acb_phone_flash_ball_2;
        public static final int acb_phone_flash_ball_3 = R.drawable.acb_phone_flash_ball_3;
        public static final int acb_phone_flash_ball_4 = R.drawable.acb_phone_flash_ball_4;
        public static final int acb_phone_flash_ball_5 = R.drawable.acb_phone_flash_ball_5;
        public static final int acb_phone_flash_ball_6 = R.drawable.acb_phone_flash_ball_6;
    }

    public static final class LayoutIds {
        public static final int acb_phone_in_call_action_full_screen = R.layout.acb_phone_in_call_action_full_screen;
        public static final int acb_phone_in_call_action_view = R.layout.acb_phone_in_call_action_view;
        public static final int acb_phone_in_call_assiatant = R.layout.acb_phone_in_call_assiatant;
        public static final int acb_phone_theme_flash_preview = R.layout.acb_phone_theme_flash_preview;
        public static final int acb_phone_theme_gif_preview = R.layout.acb_phone_theme_gif_preview;
        public static final int acb_phone_theme_none_preview = R.layout.acb_phone_theme_none_preview;
        public static final int acb_phone_theme_technological_preview = R.layout.acb_phone_theme_technological_preview;
        public static final int acb_phone_theme_video_preview = R.layout.acb_phone_theme_video_preview;
        public static final int acb_phone_window_in_call_screen = R.layout.acb_phone_window_in_call_screen;
        public static final int acb_request_permission = R.layout.acb_request_permission;
    }

    public static final class Layouts {
        public static final int acb_phone_activity_guide_dialog_incall = R.layout.acb_phone_activity_guide_dialog_incall;
        public static final int acb_phone_activity_guide_full_image = R.layout.acb_phone_activity_guide_full_image;
    }

    public static final class StringIds {
        public static final int acb_phone_hang_up = R.string.acb_phone_hang_up;
        public static final int acb_phone_unkown_caller_name = R.string.acb_phone_unkown_caller_name;
        public static final int acb_settings_theme_item_txt_none = R.string.acb_settings_theme_item_txt_none;
    }

    public static final class Strings {
        public static final int acb_theme_guide_subtitle = R.string.acb_theme_guide_subtitle;
    }

    public static final class ViewIds {
        public static final int acb_phone_theme_guide_image = R.id.acb_phone_theme_guide_image;
        public static final int action_flash = R.id.action_flash;
        public static final int activate_alert_cancel_button = R.id.activate_alert_cancel_button;
        public static final int activate_alert_enable_button = R.id.activate_alert_enable_button;
        public static final int animation_cover = R.id.animation_cover;
        public static final int animation_view = R.id.animation_view;
        public static final int assistant_btn = R.id.assistant_btn;
        public static final int call_accept = R.id.call_accept;
        public static final int call_alert_bottom = R.id.call_alert_bottom;
        public static final int call_alert_corner_0 = R.id.call_alert_corner_0;
        public static final int call_alert_corner_1 = R.id.call_alert_corner_1;
        public static final int call_alert_corner_2 = R.id.call_alert_corner_2;
        public static final int call_alert_corner_3 = R.id.call_alert_corner_3;
        public static final int call_alert_corner_light_0 = R.id.call_alert_corner_light_0;
        public static final int call_alert_corner_light_1 = R.id.call_alert_corner_light_1;
        public static final int call_alert_corner_light_2 = R.id.call_alert_corner_light_2;
        public static final int call_alert_corner_light_3 = R.id.call_alert_corner_light_3;
        public static final int call_alert_icon_aperture_0 = R.id.call_alert_icon_aperture_0;
        public static final int call_alert_icon_aperture_1 = R.id.call_alert_icon_aperture_1;
        public static final int call_alert_icon_aperture_2 = R.id.call_alert_icon_aperture_2;
        public static final int call_alert_icon_holo = R.id.call_alert_icon_holo;
        public static final int call_bg_view = R.id.call_bg_view;
        public static final int call_reject = R.id.call_reject;
        public static final int caller_avatar = R.id.caller_avatar;
        public static final int caller_avatar_container = R.id.caller_avatar_container;
        public static final int close_button = R.id.close_button;
        public static final int dialog_title = R.id.dialog_title;
        public static final int draw_over_apps_cell_actions_bg = R.id.draw_over_apps_cell_actions_bg;
        public static final int draw_over_apps_cell_actions_text = R.id.draw_over_apps_cell_actions_text;
        public static final int draw_over_apps_cell_actions_view = R.id.draw_over_apps_cell_actions_view;
        public static final int draw_over_apps_cell_description = R.id.draw_over_apps_cell_description;
        public static final int draw_over_apps_cell_title = R.id.draw_over_apps_cell_title;
        public static final int first_line = R.id.first_line;
        public static final int in_call_view = R.id.in_call_view;
        public static final int item_decoration_1 = R.id.item_decoration_1;
        public static final int item_decoration_2 = R.id.item_decoration_2;
        public static final int led_call_container = R.id.led_call_container;
        public static final int notification_access_cell_actions_bg = R.id.notification_access_cell_actions_bg;
        public static final int notification_access_cell_actions_text = R.id.notification_access_cell_actions_text;
        public static final int notification_access_cell_actions_view = R.id.notification_access_cell_actions_view;
        public static final int notification_access_cell_description = R.id.notification_access_cell_description;
        public static final int notification_access_cell_title = R.id.notification_access_cell_title;
        public static final int phone_contacts_cell_actions_bg = R.id.phone_contacts_cell_actions_bg;
        public static final int phone_contacts_cell_actions_text = R.id.phone_contacts_cell_actions_text;
        public static final int phone_contacts_cell_actions_view = R.id.phone_contacts_cell_actions_view;
        public static final int phone_contacts_cell_description = R.id.phone_contacts_cell_description;
        public static final int phone_contacts_cell_title = R.id.phone_contacts_cell_title;
        public static final int prev_flash_window = R.id.prev_flash_window;
        public static final int preview_view = R.id.preview_view;
        public static final int second_line = R.id.second_line;
        public static final int welcome_guide_amp = R.id.welcome_guide_amp;
        public static final int welcome_guide_privacy_policy = R.id.welcome_guide_privacy_policy;
        public static final int welcome_guide_terms_of_service = R.id.welcome_guide_terms_of_service;
    }
}
