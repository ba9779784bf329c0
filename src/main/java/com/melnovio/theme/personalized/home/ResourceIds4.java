package com.melnovio.theme.personalized.home;

/**
 * Names the app's resources by readable names; each field is the R field of the same name.
 */
public final class ResourceIds4 {

    public static final class LayoutIds {
        public static final int acb_expressad_native_layout = R.layout.acb_expressad_native_layout;
        public static final int activity_native_full_ads = R.layout.activity_native_full_ads;
        public static final int native_full_ad = R.layout.native_full_ad;
    }

    public static final class ViewIds {
        public static final int ad_action = R.id.ad_action;
        public static final int ad_arrow = R.id.ad_arrow;
        public static final int ad_body = R.id.ad_body;
        public static final int ad_call_to_action = R.id.ad_call_to_action;
        public static final int ad_choice = R.id.ad_choice;
        public static final int ad_conner = R.id.ad_conner;
        public static final int ad_cover_img = R.id.ad_cover_img;
        public static final int ad_icon = R.id.ad_icon;
        public static final int ad_subtitle = R.id.ad_subtitle;
        public static final int ad_title = R.id.ad_title;
        public static final int close_btn = R.id.close_btn;
        public static final int root_view = R.id.root_view;
    }

    public static final class drawable {
        public static final int lib_adcorner_lefttop = R.drawable.lib_adcorner_lefttop;
    }
}
