package com.melnovio.theme.personalized.home;

/**
 * Names the app's resources by readable names; each field is the R field of the same name.
 */
public final class R3 {

    public static final class ColorIds {
        public static final int ripples_ripple_color = R.color.ripples_ripple_color;
    }

    public static final class ColorResIds {
        public static final int white_30_transparent = R.color.white_30_transparent;
        public static final int white_50_transparent = R.color.white_50_transparent;
        public static final int white_70_transparent = R.color.white_70_transparent;
    }

    public static final class DrawableResIds {
        public static final int withdraw_bgcolor_item_chosen = R.drawable.withdraw_bgcolor_item_chosen;
        public static final int withdraw_bgcolor_item_normal = R.drawable.withdraw_bgcolor_item_normal;
        public static final int withdraw_btn_ripple = R.drawable.withdraw_btn_ripple;
        public static final int withdraw_listbg_chosen = R.drawable.withdraw_listbg_chosen;
        public static final int withdraw_listbg_normal = R.drawable.withdraw_listbg_normal;
    }

    public static final class LayoutResIds {
        public static final int activity_withdraw = R.layout.activity_withdraw;
        public static final int activity_withdraw_infomation = R.layout.activity_withdraw_infomation;
        public static final int activity_withdraw_record = R.layout.activity_withdraw_record;
        public static final int activity_withdraw_sucess = R.layout.activity_withdraw_sucess;
        public static final int layout_lottery = R.layout.layout_lottery;
        public static final int layout_withdraw_record_item = R.layout.layout_withdraw_record_item;
    }

    public static final class StringResIds {
        public static final int cash_center_currency_name = R.string.cash_center_currency_name;
        public static final int cash_center_exchange_rate = R.string.cash_center_exchange_rate;
        public static final int cash_center_game_promotion = R.string.cash_center_game_promotion;
        public static final int cash_center_progress_reset = R.string.cash_center_progress_reset;
        public static final int cash_center_win_up_limit = R.string.cash_center_win_up_limit;
        public static final int cash_center_withdraw_incorrect_email = R.string.cash_center_withdraw_incorrect_email;
        public static final int cash_center_withdraw_no_network = R.string.cash_center_withdraw_no_network;
        public static final int cash_center_withdraw_payment = R.string.cash_center_withdraw_payment;
        public static final int cash_center_withdraw_submission_date = R.string.cash_center_withdraw_submission_date;
    }

    public static final class ViewResIds {
        public static final int cash_notification_id = R.id.cash_notification_id;
        public static final int cash_tv_1 = R.id.cash_tv_1;
        public static final int cash_tv_2 = R.id.cash_tv_2;
        public static final int cash_tv_3 = R.id.cash_tv_3;
        public static final int cash_tv_4 = R.id.cash_tv_4;
        public static final int cash_tv_5 = R.id.cash_tv_5;
        public static final int container = R.id.container;
        public static final int content_wrapper = R.id.content_wrapper;
        public static final int input_edit_text = R.id.input_edit_text;
        public static final int input_layout = R.id.input_layout;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_withdraw_back = R.id.iv_withdraw_back;
        public static final int loading_container = R.id.loading_container;
        public static final int lottery_layout_root_view = R.id.lottery_layout_root_view;
        public static final int lottery_progress_view = R.id.lottery_progress_view;
        public static final int lottery_spin_view = R.id.lottery_spin_view;
        public static final int open_ad_animation = R.id.open_ad_animation;
        public static final int open_ad_container = R.id.open_ad_container;
        public static final int record_list_container = R.id.record_list_container;
        public static final int root_view = R.id.root_view;
        public static final int submit_btn = R.id.submit_btn;
        public static final int time_counter = R.id.time_counter;
        public static final int time_description = R.id.time_description;
        public static final int title = R.id.title;
        public static final int tv_current_coin = R.id.tv_current_coin;
        public static final int tv_current_dollars = R.id.tv_current_dollars;
        public static final int tv_records_btn = R.id.tv_records_btn;
        public static final int withdraw_balance_tv = R.id.withdraw_balance_tv;
        public static final int withdraw_btn = R.id.withdraw_btn;
        public static final int withdraw_cny_tv1 = R.id.withdraw_cny_tv1;
        public static final int withdraw_cny_tv2 = R.id.withdraw_cny_tv2;
        public static final int withdraw_cny_tv3 = R.id.withdraw_cny_tv3;
        public static final int withdraw_cny_tv4 = R.id.withdraw_cny_tv4;
        public static final int withdraw_cny_tv5 = R.id.withdraw_cny_tv5;
        public static final int withdraw_coin_1 = R.id.withdraw_coin_1;
        public static final int withdraw_coin_2 = R.id.withdraw_coin_2;
        public static final int withdraw_coin_3 = R.id.withdraw_coin_3;
        public static final int withdraw_coin_4 = R.id.withdraw_coin_4;
        public static final int withdraw_coin_5 = R.id.withdraw_coin_5;
        public static final int withdraw_confirm_btn = R.id.withdraw_confirm_btn;
        public static final int withdraw_confirm_container = R.id.withdraw_confirm_container;
        public static final int withdraw_confirm_email = R.id.withdraw_confirm_email;
        public static final int withdraw_confirm_return_btn = R.id.withdraw_confirm_return_btn;
        public static final int withdraw_cost_tv = R.id.withdraw_cost_tv;
        public static final int withdraw_discount1_fl = R.id.withdraw_discount1_fl;
        public static final int withdraw_discount1_tv = R.id.withdraw_discount1_tv;
        public static final int withdraw_discount2_fl = R.id.withdraw_discount2_fl;
        public static final int withdraw_discount2_tv = R.id.withdraw_discount2_tv;
        public static final int withdraw_discount3_fl = R.id.withdraw_discount3_fl;
        public static final int withdraw_discount3_tv = R.id.withdraw_discount3_tv;
        public static final int withdraw_discount4_fl = R.id.withdraw_discount4_fl;
        public static final int withdraw_discount4_tv = R.id.withdraw_discount4_tv;
        public static final int withdraw_discount5_fl = R.id.withdraw_discount5_fl;
        public static final int withdraw_discount5_tv = R.id.withdraw_discount5_tv;
        public static final int withdraw_item_iv_1 = R.id.withdraw_item_iv_1;
        public static final int withdraw_item_iv_2 = R.id.withdraw_item_iv_2;
        public static final int withdraw_item_iv_3 = R.id.withdraw_item_iv_3;
        public static final int withdraw_item_iv_4 = R.id.withdraw_item_iv_4;
        public static final int withdraw_item_iv_5 = R.id.withdraw_item_iv_5;
        public static final int withdraw_list_item_1 = R.id.withdraw_list_item_1;
        public static final int withdraw_list_item_2 = R.id.withdraw_list_item_2;
        public static final int withdraw_list_item_3 = R.id.withdraw_list_item_3;
        public static final int withdraw_list_item_4 = R.id.withdraw_list_item_4;
        public static final int withdraw_list_item_5 = R.id.withdraw_list_item_5;
        public static final int withdraw_paypal_confirm_layout = R.id.withdraw_paypal_confirm_layout;
        public static final int withdraw_record_cash = R.id.withdraw_record_cash;
        public static final int withdraw_record_cash_text = R.id.withdraw_record_cash_text;
        public static final int withdraw_record_date = R.id.withdraw_record_date;
        public static final int withdraw_record_empty_view = R.id.withdraw_record_empty_view;
        public static final int withdraw_record_list = R.id.withdraw_record_list;
        public static final int withdraw_record_payment = R.id.withdraw_record_payment;
        public static final int withdraw_record_root_view = R.id.withdraw_record_root_view;
        public static final int withdraw_record_status = R.id.withdraw_record_status;
        public static final int withdraw_root_view = R.id.withdraw_root_view;
        public static final int withdraw_wrapper = R.id.withdraw_wrapper;
    }

    public static final class id {
        public static final int annoucement_wrapper = R.id.annoucement_wrapper;
        public static final int announcement_view = R.id.announcement_view;
        public static final int btn_instruction_agree = R.id.btn_instruction_agree;
        public static final int btn_wheel_start = R.id.btn_wheel_start;
        public static final int cash_center_layout = R.id.cash_center_layout;
        public static final int cash_center_root_view = R.id.cash_center_root_view;
        public static final int content_item_basketball = R.id.content_item_basketball;
        public static final int content_item_first_launch = R.id.content_item_first_launch;
        public static final int content_item_rush = R.id.content_item_rush;
        public static final int content_item_wheel = R.id.content_item_wheel;
        public static final int content_scroller = R.id.content_scroller;
        public static final int content_wrapper = R.id.content_wrapper;
        public static final int instruction_email_tv = R.id.instruction_email_tv;
        public static final int instruction_launcher_name_tv = R.id.instruction_launcher_name_tv;
        public static final int instruction_root_view = R.id.instruction_root_view;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_instruction_back = R.id.iv_instruction_back;
        public static final int scroller_content = R.id.scroller_content;
        public static final int tv_basketball_subtitle = R.id.tv_basketball_subtitle;
        public static final int tv_current_coin = R.id.tv_current_coin;
        public static final int tv_current_dollars = R.id.tv_current_dollars;
        public static final int tv_first_launch_title = R.id.tv_first_launch_title;
        public static final int tv_rush_dunk_subtitle = R.id.tv_rush_dunk_subtitle;
        public static final int tv_times_left = R.id.tv_times_left;
        public static final int tv_wheel_subtitle = R.id.tv_wheel_subtitle;
        public static final int withdraw_wrapper = R.id.withdraw_wrapper;
    }

    public static final class layout {
        public static final int activity_cash_center = R.layout.activity_cash_center;
        public static final int activity_instruction = R.layout.activity_instruction;
        public static final int layout_cash_center = R.layout.layout_cash_center;
    }

    public static final class string {
        public static final int cash_center_claim_cash = R.string.cash_center_claim_cash;
        public static final int cash_center_earn_up_limit = R.string.cash_center_earn_up_limit;
        public static final int instruction_contact_info = R.string.instruction_contact_info;
        public static final int instruction_requirements_1 = R.string.instruction_requirements_1;
    }
}
