package com.melnovio.theme.personalized.home;

import java.util.Map;

/**
 * A theme as the customize lists hold it. In the Hot list a row wraps a theme with its rank and
 * whether its download count shows.
 */
public class ThemeItem extends ThemeInfo {
    public ThemeInfo themeInfo;
    public int rank = Rank.NONE;
    public boolean showDownloadCount;
    /** Set when the theme has an entry in config Themes/OnlineDescriptions. */
    public boolean descriptionDefined;
    /** Set when that entry says the description shows online. */
    public boolean descriptionOnline;

    public ThemeItem(String packageName, String name) {
        super(packageName, name);
    }

    public ThemeItem(ThemeInfo themeInfo, int rank, boolean showDownloadCount) {
        this(themeInfo.packageName, themeInfo.name);
        this.themeInfo = themeInfo;
        this.rank = rank;
        this.showDownloadCount = showDownloadCount;
    }

    /**
     * The description flags of a theme from the OnlineDescriptions map (package name to Boolean
     * "show online"); a theme with no entry has neither flag.
     */
    public static ThemeItem find(String packageName, Map<String, ?> descriptions) {
        ThemeItem item = new ThemeItem(packageName, "");
        if (descriptions != null && descriptions.containsKey(packageName)) {
            item.descriptionDefined = true;
            item.descriptionOnline = Boolean.TRUE.equals(descriptions.get(packageName));
        }
        return item;
    }

    public static final class Rank {
        public static final int NONE = 0;
        public static final int TOP_1 = 1;
        public static final int TOP_2 = 2;
        public static final int TOP_3 = 3;
    }
}
