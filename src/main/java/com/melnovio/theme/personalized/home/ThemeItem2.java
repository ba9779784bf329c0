/*
 * Describes one call-screen theme and keeps the cached list of all themes. Themes come from config
 * maps through the manager's parser, and populate fills fields from such a map. When the config is
 * missing, empty or fails to parse, five built-in entries are used instead, and a none theme is
 * always appended last. Each theme's media type is derived from its id, a local Gif_N file in the
 * storage directory and its mp4 or gif URL, and getMediaFileName builds the matching file name.
 * getAll loads lazily and hands out copies of the cache.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThemeItem2 implements Serializable {
    public String previewImage;
    public int id;
    public String idName;
    public String name;
    public String resType;
    public String icon;
    public String rejectIconName;
    public String acceptIconName;
    public String gifUrl;
    public String mp4Url;
    public String localMp4Name;
    public boolean hot;
    /**
     * Position of the theme in the loaded list.
     */
    public int index;

    /**
     * Template items whose only set field is mediaType, assigned in the static block below.
     */
    public static final ThemeItem2 GIF_ITEM = new ThemeItem2();
    public static final ThemeItem2 MP4_ITEM = new ThemeItem2();

    public static final String RES_TYPE_ID = "resID";
    public static final String RES_TYPE_NAME = "resName";

    /** Media type: none, gif or mp4. */
    public int mediaType = MEDIA_NONE;

    static {
        GIF_ITEM.mediaType = ThemeItem2.MEDIA_GIF;
        MP4_ITEM.mediaType = ThemeItem2.MEDIA_MP4;
    }

    /**
     * True for both gif and mp4 themes, that is, any media type but none; isGifType is the
     * gif-only test.
     */
    public final boolean isGif() {
        return mediaType != MEDIA_NONE;
    }

    public final boolean isMp4() {
        return mediaType == MEDIA_MP4;
    }

    public final boolean isGifType() {
        return mediaType == MEDIA_GIF;
    }

    /**
     * Returns null for a theme with no media.
     */
    public final String getMediaUrl() {
        if (mediaType == MEDIA_GIF) {
            return gifUrl;
        } else if (mediaType == MEDIA_MP4) {
            return mp4Url;
        }

        return null;
    }

    public static final int MEDIA_NONE = 0;
    public static final int MEDIA_GIF = 1;
    public static final int MEDIA_MP4 = 2;
    /**
     * Index 0 names the none theme, and indices 1 to 5 name the built-in themes by id.
     */
    private static String[] NAMES = {
            "NONE",
            "LED",
            "TECH",
            "STARS",
            "SUN",
            "NEON",
    };

    private static ArrayList<ThemeItem2> ALL_THEMES = new ArrayList<>();
    /**
     * Resolved once at class initialisation; resolveMediaType looks for local gif files here.
     */
    private static File storageDir = ThemeStorage.getDirectory();

    /**
     * Returns 0, which is also the id given to the none theme.
     */
    public static int getDefaultId() {
        return MEDIA_NONE;
    }

    /**
     * getIdentifier returns 0 when the name is not a drawable of this package.
     */
    public static Drawable getDrawable(Context context, String resName) {
        Resources res = context.getResources();
        Drawable drawable = android.support.v4.content.res.ResourcesCompat.getDrawable(
                res,
                getResourceId(context, resName, "drawable"),
                null);
        return drawable;
    }

    private static int getResourceId(Context c, String resName, String type) {
        int id = c.getResources().getIdentifier(resName, type, c.getPackageName());
        return id;
    }

    /**
     * Loads on first use or whenever the cache is empty, and returns a copy so callers cannot
     * change the cache.
     */
    public static ArrayList<ThemeItem2> getAll() {
        if (ALL_THEMES == null || ALL_THEMES.isEmpty()) {
            loadThemes();
        }
        return new ArrayList<>(ALL_THEMES);
    }

    public static void reload() {
        loadThemes();
    }

    /**
     * With ResType resName, Name is the name of a string resource in this app; otherwise
     * FlashUtils derives the name from the map. resolveMediaType runs last because it needs the id
     * and both URLs, and it can throw.
     */
    public static void populate(ThemeItem2 themeItem, Map<String, ?> data) {
        int id = ConfigReader.readInt(data, 0, "Id");
        themeItem.id = id;

        themeItem.idName = ConfigReader.getString(data, "IdName");
        String resType = ConfigReader.getString(data, "ResType");
        themeItem.resType = resType;
        themeItem.icon = ConfigReader.getString(data, "Icon");
        String name;
        if (RES_TYPE_NAME.equals(resType)) {
            String resName = ConfigReader.getString(data, "Name");

            name = AppContext.getAppContext().getResources()
                    .getString(getResourceId(AppContext.getAppContext(), resName, "string"));
        } else {
            name = FlashUtils.getName(data, "Name");
        }
        themeItem.name = name;

        themeItem.acceptIconName = ConfigReader.getString(data, "IconAccept");
        themeItem.rejectIconName = ConfigReader.getString(data, "IconReject");
        themeItem.previewImage = ConfigReader.getString(data, "PreviewImage");
        themeItem.mp4Url = ConfigReader.getString(data, "Mp4");
        themeItem.gifUrl = ConfigReader.getString(data, "Gif");
        boolean hot = ConfigReader.readBoolean(data, false, "Hot");
        themeItem.hot = hot;
        themeItem.localMp4Name = ConfigReader.getStringByPath(data, "",
                new String[]{"LocalMp4Name"});

        themeItem.resolveMediaType();
    }

    /** Resolves the media type from the id, a local gif file and the media urls. */
    private void resolveMediaType() {
        int id = this.id;
        // A local file wins over any URL; for example, id 4 finds Gif_2 and becomes MEDIA_GIF.
        File mediaFile = new File(storageDir, "Gif_" + (id - 3 + 1));
        if (mediaFile.exists()) {
            mediaType = MEDIA_GIF;
            return;
        }

        // Ids 0, 1 and 2 never need media. Other ids need an mp4 or gif URL, with mp4 preferred
        // when both are set.
        boolean needDownload = id != 2
                && id != 1
                && id != 0;
        if (!needDownload) {
            mediaType = MEDIA_NONE;
        } else {
            if (!TextUtils.isEmpty(mp4Url)) {
                mediaType = MEDIA_MP4;
            } else if (!TextUtils.isEmpty(gifUrl)) {
                mediaType = MEDIA_GIF;
            } else {
                // A media theme with no URL at all is rejected; in loadThemes this exception
                // switches to the built-in themes.
                throw new IllegalStateException("Expect media type here, but no media url!");
            }
        }
    }

    /**
     * For example, id 3 gives Gif_1 or Mp4_1 and id 5 gives Gif_3, matching the file that
     * resolveMediaType checks; a theme with no media gets the empty string.
     */
    public final String getMediaFileName() {
        String videName = "";
        if (isGifType()) {
            int index = id - 3 + 1;
            videName = "Gif_" + index;
        } else if (isMp4()) {
            int index = id - 3 + 1;
            videName = "Mp4_" + index;
        } else {
            new StringBuilder()
                    .append("error gif type ")
                    .append(name);
        }
        return videName;
    }

    /** Where the built-in themes' GIFs are served, from config. */
    private static String mediaBaseUrl() {
        return ConfigReader.getString("http://cdn.example/gifs/", "Application", "ScreenFlash", "MediaBaseUrl");
    }

    /**
     * The string array must hold at least six entries, since positions 1 to 5 are read. Ids 3, 4
     * and 5 get a gif URL from mediaBaseUrl, while ids 1 and 2 get none and resolve to MEDIA_NONE
     * unless a local Gif_N file exists. Icon names are drawable resource ids as strings, marked
     * RES_TYPE_ID.
     */
    private static void addDefaults(List<ThemeItem2> l) {
        Resources res = AppContext.getAppContext().getResources();
        TypedArray typedArray = res.obtainTypedArray(ResourceIds6.ArrayIds.acb_phone_theme_item_txts);
        int[] theme_arrays = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            int id = typedArray.getResourceId(i, 0);
            theme_arrays[i] = id;
        }
        typedArray.recycle();

        for (int i = 1; i <= 5; i++) {
            ThemeItem2 themeItem = new ThemeItem2();
            themeItem.id = i;
            themeItem.idName = NAMES[i];
            // index continues from the list's current size, so defaults appended after partly
            // parsed themes keep distinct positions.
            themeItem.index = l.size();
            themeItem.name = res.getString(theme_arrays[i]);

            int acceptResId = ResourceIds6.DrawableIds.acb_phone_call_answer;

            int rejectResId = ResourceIds6.DrawableIds.acb_phone_call_refuse;
            String gifUrl = "";
            switch (themeItem.id) {
                case 3:
                    gifUrl = mediaBaseUrl() + "Stars.gif";
                    break;
                case 4:
                    gifUrl = mediaBaseUrl() + "Sun.gif";
                    break;
                case 5:
                    gifUrl = mediaBaseUrl() + "Neon.gif";
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 0:
                    break;
            }
            themeItem.gifUrl = gifUrl;
            themeItem.acceptIconName = String.valueOf(acceptResId);
            themeItem.rejectIconName = String.valueOf(rejectResId);
            themeItem.resType = RES_TYPE_ID;
            themeItem.resolveMediaType();
            l.add(themeItem);
        }
    }

    protected static List<ThemeItem2> loadThemes() {
        ScreenFlashManager manager = ScreenFlashManager.getInstance();
        // The parser is created on first use and stored on the manager for later loads.
        if (manager.parser == null) {
            manager.parser = new DefaultThemeParser(manager);
        }
        ScreenFlashManager.ThemeParser parser = manager.parser;

        List<ThemeItem2> results = new ArrayList<>();
        List<Map<String, Object>> raw = (List<Map<String, Object>>) ScreenFlashManager.getInstance().getConfig().getMenuHelper().getThemes();
        if (raw != null) {
            try {
                for (Map<String, Object> item : raw) {
                    ThemeItem2 theme = parser.parse(item);
                    theme.index = results.size();
                    results.add(theme);
                }
            } catch (Exception e) {
                addDefaults(results);
                ErrorLogger.log(e);
            }
        }
        // Covers a null or empty config list.
        if (results.isEmpty()) {
            addDefaults(results);
        }
        // The config helper receives the list before the none theme is appended.
        ScreenFlashManager.getInstance().getConfig().getMenuHelper().setThemes(results);

        // The none theme goes last, with index equal to the count of other themes; for example, it
        // gets 5 after the built-in set.
        int index = results.size();
        ThemeItem2 no_thm = new ThemeItem2();
        no_thm.id = ThemeItem2.getDefaultId();
        no_thm.idName = NAMES[0];
        no_thm.index = index;
        no_thm.mediaType = ThemeItem2.MEDIA_NONE;
        no_thm.name = AppContext.getAppContext().getResources().getString(ResourceIds6.StringIds.acb_settings_theme_item_txt_none);
        results.add(no_thm);

        // The cache is cleared and refilled under its own lock.
        synchronized (ALL_THEMES){
            ALL_THEMES.clear();
            ALL_THEMES.addAll(results);
        }
        return results;
    }

    /**
     * Themes match by id alone, and null on either side gives false.
     */
    public static boolean isSameTheme(ThemeItem2 first, ThemeItem2 second) {
        return first != null && second != null && first.id == second.id;
    }
}
