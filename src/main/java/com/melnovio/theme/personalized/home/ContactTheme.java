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

    /**
     * The loaded themes in list order. A theme that is not a contact theme yet (a built-in one) is
     * copied into one, with a sample caller picked by its index.
     */
    public static ArrayList<ContactTheme> getThemes() {
        ArrayList<ContactTheme> themes = new ArrayList<>();
        for (ThemeItem2 theme : ThemeItem2.getAll()) {
            themes.add(theme instanceof ContactTheme ? (ContactTheme) theme : from(theme));
        }
        return themes;
    }

    private static ContactTheme from(ThemeItem2 item) {
        ContactTheme theme = new ContactTheme();
        theme.previewImage = item.previewImage;
        theme.id = item.id;
        theme.idName = item.idName;
        theme.name = item.name;
        theme.resType = item.resType;
        theme.icon = item.icon;
        theme.rejectIconName = item.rejectIconName;
        theme.acceptIconName = item.acceptIconName;
        theme.gifUrl = item.gifUrl;
        theme.mp4Url = item.mp4Url;
        theme.localMp4Name = item.localMp4Name;
        theme.hot = item.hot;
        theme.index = item.index;
        theme.mediaType = item.mediaType;
        theme.avatarRes = DEFAULT_AVATARS[Math.abs(item.index) % DEFAULT_AVATARS.length];
        theme.callerName = DEFAULT_NAMES[Math.abs(item.index) % DEFAULT_NAMES.length];
        return theme;
    }

    /** Loads the themes again from config. */
    public static void reset() {
        ThemeItem2.reload();
    }
}
