/*
 * Gathers the resource ids the game screens use into nested holders by kind: strings for the close
 * alert and loading screen, layouts, one style and view ids. Each constant is copied from R, so
 * renaming or removing a resource makes this class fail to compile.
 */
package com.melnovio.theme.personalized.home;

/**
 * Resource ids of the app's R, under the names the game code uses.
 */
public final class ResourceIds5 {
    /**
     * Texts for the quit-confirmation dialog, the titles and the loading screen.
     */
    public static final class StringRes {
        public static final int game_close_alert_cancel = R.string.game_close_alert_cancel;
        public static final int game_close_alert_message = R.string.game_close_alert_message;
        public static final int game_close_alert_quit = R.string.game_close_alert_quit;
        public static final int close = R.string.close;
        public static final int app_name = R.string.app_name;
        public static final int default_activity_title = R.string.default_activity_title;
        public static final int game_activity_loading_description = R.string.game_activity_loading_description;
        public static final int game_activity_loading = R.string.game_activity_loading;
    }

    /**
     * Layouts for the full-screen loading view, the game activity and the embedded game view.
     */
    public static final class LayoutRes {
        public static final int game_loading_full_screen_view = R.layout.game_loading_full_screen_view;
        public static final int h5_game_activity = R.layout.h5_game_activity;
        public static final int h5_game_view = R.layout.h5_game_view;
    }

    public static final class StyleRes {
        public static final int main = R.style.main;
    }

    /**
     * View ids inside those layouts, including the web view, toolbar parts, guidelines and the
     * loading page's text, progress bar, title and icon.
     */
    public static final class IdRes {
        public static final int web = R.id.web;
        public static final int action_close = R.id.action_close;
        public static final int tv_title = R.id.tv_title;
        public static final int layout_toolbar = R.id.layout_toolbar;
        public static final int iv_logo = R.id.iv_logo;
        public static final int h5_game_toolbar = R.id.h5_game_toolbar;
        public static final int bottom_wrapper = R.id.bottom_wrapper;
        public static final int loading_view = R.id.loading_view;
        public static final int h5_game_view = R.id.h5_game_view;
        public static final int guideline_top = R.id.guideline_top;
        public static final int guideline_bottom = R.id.guideline_bottom;
        public static final int container_view = R.id.container_view;
        public static final int game_loading_page_loading_text = R.id.game_loading_page_loading_text;
        public static final int game_loading_page_loading_pb = R.id.game_loading_page_loading_pb;
        public static final int game_loading_page_title = R.id.game_loading_page_title;
        public static final int game_loading_page_icon = R.id.game_loading_page_icon;
    }
}
