package com.melnovio.theme.personalized.home;

import java.util.ArrayList;

/**
 * A call theme as the theme list and the contacts' screens show it: the theme with the sample
 * caller shown in its preview and the config's local-push and download data.
 */
public class ContactTheme extends ThemeItem2 {
    /** Sample callers' pictures, picked by theme index. */
    public static final int[] DEFAULT_AVATARS = {
            R.drawable.call_theme_avatar_1, R.drawable.call_theme_avatar_2, R.drawable.call_theme_avatar_3};
    /** Sample callers' names, picked by theme index. */
    public static final String[] DEFAULT_NAMES = {"Emma", "Oliver", "Sophia", "Lucas"};

    public String callerName;
    public int avatarRes;
    public String localPushIcon;
    public String localPushPreviewImage;
    public boolean localPushEnabled;
    public int downloadNum;

    /** The loaded themes that are contact themes, in list order. */
    public static ArrayList<ContactTheme> getThemes() {
        ArrayList<ContactTheme> themes = new ArrayList<>();
        for (ThemeItem2 theme : ThemeItem2.getAll()) {
            if (theme instanceof ContactTheme) {
                themes.add((ContactTheme) theme);
            }
        }
        return themes;
    }

    /** Loads the themes again from config. */
    public static void reset() {
        ThemeItem2.reload();
    }
}
