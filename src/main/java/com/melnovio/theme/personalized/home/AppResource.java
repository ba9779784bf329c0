package com.melnovio.theme.personalized.home;

/**
 * Names the app's resources by readable names; each field is the R field of the same name.
 */
public final class AppResource {

    public static final class DimenResource {
        public static final int tool_bar_elevation = R.dimen.tool_bar_elevation;
    }

    public static final class DrawableResIds {
        public static final int category_action = R.drawable.category_action;
        public static final int category_arcade = R.drawable.category_arcade;
        public static final int category_casual = R.drawable.category_casual;
        public static final int category_sports = R.drawable.category_sports;
    }

    public static final class DrawableResource {
        public static final int game_rectangle_bg = R.drawable.game_rectangle_bg;
        public static final int orange_crown_icon = R.drawable.orange_crown_icon;
        public static final int purple_crown_icon = R.drawable.purple_crown_icon;
    }

    public static final class Icons {
        public static final int default_item_icon = R.drawable.default_item_icon;
    }

    public static final class IdResource {
        public static final int action_bar = R.id.action_bar;
        public static final int basketball_shortcut_guide_btn = R.id.basketball_shortcut_guide_btn;
        public static final int basketball_shortcut_guide_close = R.id.basketball_shortcut_guide_close;
        public static final int basketball_shortcut_guide_icon = R.id.basketball_shortcut_guide_icon;
        public static final int error_page_stub = R.id.error_page_stub;
        public static final int loading_wrapper = R.id.loading_wrapper;
        public static final int recycler_view = R.id.recycler_view;
        public static final int reload_button = R.id.reload_button;
        public static final int web_view = R.id.web_view;
    }

    public static final class LayoutResIds {
        public static final int activity_game_list_category = R.layout.activity_game_list_category;
        public static final int activity_game_list_layout = R.layout.activity_game_list_layout;
    }

    public static final class LayoutResource {
        public static final int activity_h5_game_test = R.layout.activity_h5_game_test;
        public static final int basketball_game_shortcut_guide = R.layout.basketball_game_shortcut_guide;
    }

    public static final class StringResIds {
        public static final int action = R.string.action;
        public static final int arcade = R.string.arcade;
        public static final int casual = R.string.casual;
        public static final int games = R.string.games;
        public static final int sports = R.string.sports;
    }

    public static final class StringResource {
        public static final int editors_choice = R.string.editors_choice;
        public static final int recommend_for_you = R.string.recommend_for_you;
    }

    public static final class StyleResource {
        public static final int ToolbarTextStyle = R.style.ToolbarTextStyle;
    }

    public static final class ViewResIds {
        public static final int recycler_view = R.id.recycler_view;
        public static final int root_view = R.id.root_view;
    }
}
