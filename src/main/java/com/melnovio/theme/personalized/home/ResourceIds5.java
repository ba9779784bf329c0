package com.melnovio.theme.personalized.home;

/**
 * Resource ids hard-coded as literals rather than read from R. They must be kept equal to the ids
 * generated for the app's resources, or lookups hit the wrong resource.
 */
public final class ResourceIds5 {
    /**
     * String resource ids, passed wherever a string resource is expected.
     */
    public static final class StringRes {
        public static final int game_close_alert_cancel = 2131365561;
        public static final int game_close_alert_message = 2131365562;
        public static final int game_close_alert_quit = 2131365563;
        public static final int close = 2131365505;
        public static final int app_name = 2131365393;
        public static final int default_activity_title = 2131365531;
        public static final int game_activity_loading_description = 2131365558;
        public static final int game_activity_loading = 2131365557;
    }

    /**
     * Layout resource ids, for inflating views or setting content.
     */
    public static final class LayoutRes {
        public static final int game_loading_full_screen_view = 2130968968;
        public static final int h5_game_activity = 2130968982;
        public static final int h5_game_view = 2130968983;
    }

    public static final class StyleRes {
        public static final int main = 2132017161;
    }

    /**
     * View ids, which must match the ids declared in the layouts listed above.
     */
    public static final class IdRes {
        public static final int web = 2131953563;
        public static final int action_close = 2131954688;
        public static final int tv_title = 2131952369;
        public static final int layout_toolbar = 2131953559;
        public static final int iv_logo = 2131953561;
        public static final int h5_game_toolbar = 2131953560;
        public static final int bottom_wrapper = 2131953564;
        public static final int loading_view = 2131953565;
        public static final int h5_game_view = 2131953562;
        public static final int guideline_top = 2131953520;
        public static final int guideline_bottom = 2131953524;
        public static final int container_view = 2131952189;
        public static final int game_loading_page_loading_text = 2131953523;
        public static final int game_loading_page_loading_pb = 2131953522;
        public static final int game_loading_page_title = 2131953521;
        public static final int game_loading_page_icon = 2131953519;
    }
}
