package com.melnovio.theme.personalized.home;

/**
 * Names the app's resources by readable names; each field is the R field of the same name.
 */
public final class AppResources2 {

    public static final class anim {
        public static final int activity_in = R.anim.activity_in;
        public static final int activity_out = R.anim.activity_out;
    }

    public static final class dimen {
        public static final int acb_phone_contact_item_footer_offset = R.dimen.acb_phone_contact_item_footer_offset;
        public static final int acb_phone_contact_item_header_offset = R.dimen.acb_phone_contact_item_header_offset;
        public static final int acb_phone_contact_item_height = R.dimen.acb_phone_contact_item_height;
        public static final int acb_phone_recycler_section_header_Margin = R.dimen.acb_phone_recycler_section_header_Margin;
    }

    public static final class drawable {
        public static final int acb_phone_btn_bg_red = R.drawable.acb_phone_btn_bg_red;
        public static final int acb_phone_btn_bg_yellow_disabled = R.drawable.acb_phone_btn_bg_yellow_disabled;
        public static final int acb_phone_contact_defualt_photo = R.drawable.acb_phone_contact_defualt_photo;
        public static final int acb_phone_theme_default_technological_caller_avatar = R.drawable.acb_phone_theme_default_technological_caller_avatar;
        public static final int acb_phone_theme_none_default = R.drawable.acb_phone_theme_none_default;
    }

    public static final class id {
        public static final int action_bar_op = R.id.action_bar_op;
        public static final int bottom_action_layout = R.id.bottom_action_layout;
        public static final int card_flash_preview_window = R.id.card_flash_preview_window;
        public static final int card_in_call_action_view = R.id.card_in_call_action_view;
        public static final int contact_avatar = R.id.contact_avatar;
        public static final int contact_confirm = R.id.contact_confirm;
        public static final int contact_name = R.id.contact_name;
        public static final int contact_select_box = R.id.contact_select_box;
        public static final int contacts_root_view = R.id.contacts_root_view;
        public static final int dim_cover = R.id.dim_cover;
        public static final int empty_view = R.id.empty_view;
        public static final int nav_back = R.id.nav_back;
        public static final int nav_title = R.id.nav_title;
        public static final int preview_bg_img = R.id.preview_bg_img;
        public static final int preview_view_pager = R.id.preview_view_pager;
        public static final int recycler_view = R.id.recycler_view;
        public static final int root_view = R.id.root_view;
        public static final int theme_apply_btn = R.id.theme_apply_btn;
        public static final int theme_apply_layout = R.id.theme_apply_layout;
        public static final int theme_name = R.id.theme_name;
        public static final int theme_set_for_one = R.id.theme_set_for_one;
    }

    public static final class layout {
        public static final int acb_phone_activity_contacts = R.layout.acb_phone_activity_contacts;
        public static final int acb_phone_activity_theme_previews = R.layout.acb_phone_activity_theme_previews;
        public static final int acb_phone_page_theme_preview = R.layout.acb_phone_page_theme_preview;
        public static final int acb_phone_recycler_contact_row = R.layout.acb_phone_recycler_contact_row;
    }

    public static final class string {
        public static final int acb_phone_apply_success = R.string.acb_phone_apply_success;
        public static final int acb_phone_cancel = R.string.acb_phone_cancel;
        public static final int acb_phone_contact_select_hint = R.string.acb_phone_contact_select_hint;
        public static final int acb_phone_contact_theme = R.string.acb_phone_contact_theme;
        public static final int acb_phone_delete = R.string.acb_phone_delete;
        public static final int acb_phone_edit = R.string.acb_phone_edit;
        public static final int acb_phone_select_contacts = R.string.acb_phone_select_contacts;
        public static final int acb_phone_set = R.string.acb_phone_set;
    }

    public static final class styleable {
        public static final int[] RoundedLetterView = R.styleable.RoundedLetterView;
        public static final int RoundedLetterView_rlv_backgroundColorValue = R.styleable.RoundedLetterView_rlv_backgroundColorValue;
        public static final int RoundedLetterView_rlv_titleColor = R.styleable.RoundedLetterView_rlv_titleColor;
        public static final int RoundedLetterView_rlv_titleSize = R.styleable.RoundedLetterView_rlv_titleSize;
        public static final int RoundedLetterView_rlv_titleText = R.styleable.RoundedLetterView_rlv_titleText;
    }
}
