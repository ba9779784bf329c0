/*
 * Keeps search settings behind static accessors over a dedicated preferences file; most of them
 * are booleans that default to true. It also stores the trending words as one semicolon-joined
 * string, a rotating bar index into them and a packed counter for the search gesture. Engine,
 * trending and suggest URLs come from app config, with built-in fallbacks.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.Random;

public final class SearchPrefs {
    /**
     * Both helpers are created once, when the class loads.
     */
    private static final SharedPrefsHelper prefs = SharedPrefsHelper.create(AppContext.getAppContext(),
            AppContext.PREFS_FILE_SEARCH);
    private static final SharedPrefsHelper defaultPrefs = SharedPrefsHelper.create(AppContext.getAppContext(),
            AppContext.PREFS_FILE_DEFAULT);

    /** The keyboard opens with the search screen unless the user turned that off. */
    public static boolean isShowKeyboardOnStart() {
        return prefs.getBoolean("show_keyboard_on_start", true);
    }

    public static void setShowSearchBar(boolean show) {
        prefs.putBoolean("show_search_bar", show);
    }

    public static boolean isShowSearchBar() {
        return prefs.getBoolean("show_search_bar", true);
    }

    // Show search suggestions.
    public static void setShowSearchSuggestions(boolean show) {
        prefs.putBoolean("show_search_suggestions", show);
    }

    public static boolean isShowSearchSuggestions() {
        return prefs.getBoolean("show_search_suggestions", true);
    }

    // Show historical search words.
    public static void setShowSearchHistory(boolean show) {
        prefs.putBoolean("show_search_history", show);
    }

    public static boolean isShowSearchHistory() {
        return prefs.getBoolean("show_search_history", true);
    }

    // Show hot or trending words.
    public static void setShowTrendingWords(boolean show) {
        prefs.putBoolean("show_search_trending_words", show);
    }

    public static boolean isShowTrendingWords() {
        return prefs.getBoolean("show_search_trending_words", true);
    }

    public static void setShowGamePromotions(boolean show) {
        prefs.putBoolean("show_search_game_promotions", show);
    }

    public static boolean isGamePromotionsDisabled() {
        return false;
    }

    public static boolean isShowGamePromotions() {
        return prefs.getBoolean("show_search_game_promotions", true);
    }

    // Include local apps in search results.
    public static void setIncludeLocalApps(boolean include) {
        prefs.putBoolean("include_local_apps", include);
    }

    public static boolean isIncludeLocalApps() {
        return prefs.getBoolean("include_local_apps", true);
    }

    // Include contacts in search results.
    public static void setIncludeContacts(boolean include) {
        prefs.putBoolean("include_contacts", include);
    }

    public static boolean isIncludeContacts() {
        return prefs.getBoolean("include_contacts", true);
    }

    public static void setTrendingWords(String currentWords) {
        prefs.putString("search_trending_words", currentWords);
    }

    public static String getTrendingWords() {
        return prefs.getString("search_trending_words", "");
    }

    /**
     * Splits the stored string on ';' and swaps random pairs, one swap per word. The Random is
     * seeded with the package name's hash, so the same stored string always shuffles into the same
     * order. An empty store yields an empty array.
     */
    public static String[] getShuffledTrendingWords() {
        String words = prefs.getString("search_trending_words", "");
        String[] splitWords = new String[0];

        if (!TextUtils.isEmpty(words)) {
            splitWords = words.split(";");

            String packageName = AppContext.getAppContext().getPackageName();
            Random random = new Random(packageName.hashCode());
            for (int ii = 0; ii < splitWords.length; ii++) {
                int index1 = random.nextInt(splitWords.length);
                int index2 = random.nextInt(splitWords.length);
                String temp = splitWords[index1];
                splitWords[index1] = splitWords[index2];
                splitWords[index2] = temp;
            }
        }

        return splitWords;
    }

    public static void setTrendingWordsBarIndex(int index) {
        prefs.putInt("search_trending_words_bar_index", index);
    }

    public static int getTrendingWordsBarIndex() {
        return prefs.getInt("search_trending_words_bar_index", 0);
    }

    /**
     * Steps the bar index through the shuffled list and wraps at the end. With 3 words, 0→1→2→0,
     * because at index 2 the test 3 <= 3 resets it. An empty list also resets it to 0.
     */
    public static void advanceTrendingWordsBarIndex() {
        int currentIndex = getTrendingWordsBarIndex();

        if (getShuffledTrendingWords().length <= currentIndex + 1) {
            setTrendingWordsBarIndex(0);
        } else {
            setTrendingWordsBarIndex(currentIndex + 1);
        }
    }

    public static void setEngineIndex(int engineIndex) {
        prefs.putInt("pref_key_engine_index", engineIndex);
    }

    public static int getEngineIndex() {
        int index = prefs.getInt("pref_key_engine_index", 0);
        return index;
    }

    /**
     * Returns the Url of the first partner engine whose Name equals engineName, or else the
     * built-in template, whose %s takes the country code.
     */
    public static String getTrendingWordsUrl(String engineName) {
        String url = "https://service.vallara.net/YOUR_APP_ID/trendingtopic?country=%s";

        List<Map<String, Object>> partnerEngines = (List<Map<String, Object>>)
                ConfigReader.getList("Application", "SearchTrendingWordsEngine", "PartnerEngines");
        for (Map<String, Object> engine : partnerEngines) {
            String name = (String) engine.get("Name");
            if (engineName.equals(name)) {
                url = (String) engine.get("Url");
                break;
            }
        }

        return url;
    }

    /** The suggest service's URL template; the shipped config may point it elsewhere. */
    public static String getSuggestUrl() {
        return ConfigReader.getString("http://suggestqueries.google.com/complete/search?client=chrome&q=%s",
                new String[]{"Application", "SearchSuggestUrl"});
    }

    public static String getCurrentEngine() {
        // Falls back to a built-in engine name, one of the two that TrendingWordsUpdater parses.
        String engineName = ConfigReader.getString("VallaRa", new String[] {
                "Application", "SearchTrendingWordsEngine", "CurrentEngine"
        });
        return engineName;
    }

    /**
     * Builds a javascript: URL whose single immediately invoked function looks up each id in order
     * and removes that element from its parent.
     */
    public static String buildHideScript(String[] hideIds) {
        StringBuilder js = new StringBuilder();
        js.append("javascript:(function() { ");
        for (String hideId : hideIds) {
            js.append("var item = document.getElementById('").append(hideId).append("');");
            js.append("item.parentNode.removeChild(item);");
        }
        js.append("})()");
        return js.toString();
    }

    public static boolean isShowSearchWithGesture() {
        return prefs.getBoolean("show_search_with_gesture", false);
    }

    /**
     * The counter packs two 16-bit halves: the high half holds the last synced copy and the low
     * half counts increments. Available means never synced and at least one increment: 0x00000003
     * is true, 0x00030003 is false.
     */
    public static boolean isSearchGestureAvailable() {
        int searchGestureCounts = prefs.getInt("show_search_gesture_counts", 0);
        int halfCount = searchGestureCounts >>> 16;
        int remainCount = searchGestureCounts & ((1 << 16) - 1);
        return halfCount == 0 && remainCount != 0;
    }

    public static void syncSearchGestureCounts() {
        int searchGestureCounts = prefs.getInt("show_search_gesture_counts", 0);
        int remainCount = searchGestureCounts & ((1 << 16) - 1);
        // Copies the low count into the high half, so after a sync with a nonzero count the
        // gesture is no longer available; for example, 2 becomes 0x00020002.
        prefs.putInt("show_search_gesture_counts", (remainCount << 16) | remainCount);
    }

    public static void incrementSearchGestureCount() {
        int searchGestureCounts = prefs.getInt("show_search_gesture_counts", 0);
        // Adds one to the whole packed int, which raises the low half.
        prefs.putInt("show_search_gesture_counts", searchGestureCounts + 1);
    }
}
