package com.melnovio.theme.personalized.home;

/**
 * Names the app's resources by readable names; each field is the R field of the same name.
 */
public final class ResourceIds3 {

    public static final class ColorIds {
        public static final int acb_phone_alert_negative_action = R.color.acb_phone_alert_negative_action;
        public static final int acb_phone_alert_positive_action = R.color.acb_phone_alert_positive_action;
        public static final int acb_phone_sms_alert_blue = R.color.acb_phone_sms_alert_blue;
    }

    public static final class DrawableIds {
        public static final int acb_phone_facebook_messenger_icon = R.drawable.acb_phone_facebook_messenger_icon;
        public static final int acb_phone_gmail_icon = R.drawable.acb_phone_gmail_icon;
        public static final int acb_phone_next_btn_bg = R.drawable.acb_phone_next_btn_bg;
        public static final int acb_phone_sms_default_portrait = R.drawable.acb_phone_sms_default_portrait;
        public static final int acb_phone_whatsapp_default_portrait = R.drawable.acb_phone_whatsapp_default_portrait;
    }

    public static final class LayoutIds {
        public static final int acb_alert_disable_popup_view = R.layout.acb_alert_disable_popup_view;
        public static final int acb_phone_notification_floatingball = R.layout.acb_phone_notification_floatingball;
        public static final int acb_phone_notification_floatingbg = R.layout.acb_phone_notification_floatingbg;
        public static final int acb_phone_notification_message_assistant_alert = R.layout.acb_phone_notification_message_assistant_alert;
    }

    public static final class StringIds {
        public static final int acb_alert_disable_call_alert = R.string.acb_alert_disable_call_alert;
        public static final int acb_alert_disable_message_alert_message = R.string.acb_alert_disable_message_alert_message;
        public static final int acb_alert_disable_message_alert_title = R.string.acb_alert_disable_message_alert_title;
        public static final int acb_alert_disable_message_successfully = R.string.acb_alert_disable_message_successfully;
        public static final int acb_message_guide_content = R.string.acb_message_guide_content;
        public static final int acb_message_next = R.string.acb_message_next;
        public static final int acb_message_next_num = R.string.acb_message_next_num;
        public static final int acb_message_no_next = R.string.acb_message_no_next;
        public static final int acb_phone_alert_close_dialog_negative_action = R.string.acb_phone_alert_close_dialog_negative_action;
        public static final int acb_phone_alert_close_dialog_positive_action = R.string.acb_phone_alert_close_dialog_positive_action;
        public static final int acb_phone_sms_send_successfully_toast = R.string.acb_phone_sms_send_successfully_toast;
        public static final int app_name = R.string.app_name;
    }

    public static final class StyleIds {
        public static final int CloseDialogTheme = R.style.CloseDialogTheme;
    }

    public static final class ViewIds {
        public static final int acb_message_remove_bg = R.id.acb_message_remove_bg;
        public static final int acb_message_remove_layout = R.id.acb_message_remove_layout;
        public static final int acb_phone_sms_guide_alert_description = R.id.acb_phone_sms_guide_alert_description;
        public static final int actions_button_container = R.id.actions_button_container;
        public static final int ad_fragment = R.id.ad_fragment;
        public static final int alert_card_container = R.id.alert_card_container;
        public static final int alert_close_btn = R.id.alert_close_btn;
        public static final int alert_menu_btn = R.id.alert_menu_btn;
        public static final int contact_layout = R.id.contact_layout;
        public static final int contact_layout_animbg = R.id.contact_layout_animbg;
        public static final int edit_text = R.id.edit_text;
        public static final int edit_text_container = R.id.edit_text_container;
        public static final int enable_permission_button = R.id.enable_permission_button;
        public static final int jump_to_default = R.id.jump_to_default;
        public static final int message_src_icon = R.id.message_src_icon;
        public static final int next_icon = R.id.next_icon;
        public static final int phone_number = R.id.phone_number;
        public static final int phone_number_animbg = R.id.phone_number_animbg;
        public static final int portrait = R.id.portrait;
        public static final int portrait_animbg = R.id.portrait_animbg;
        public static final int portrait_icon_animbg = R.id.portrait_icon_animbg;
        public static final int progress_bar = R.id.progress_bar;
        public static final int recycler_view = R.id.recycler_view;
        public static final int recycler_view_animbg = R.id.recycler_view_animbg;
        public static final int reply_button = R.id.reply_button;
        public static final int reply_icon = R.id.reply_icon;
        public static final int sms_guide = R.id.sms_guide;
        public static final int sms_send_failed_tip = R.id.sms_send_failed_tip;
        public static final int tv_turn_off = R.id.tv_turn_off;
    }
}
