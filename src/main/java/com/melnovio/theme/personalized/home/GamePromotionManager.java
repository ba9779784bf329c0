package com.melnovio.theme.personalized.home;

import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Chooses which game promotion the float guide shows and keeps its rotation state in promotion
 * prefs. Built from GamePromotionManager.2.java (GamePromotionManager.java is a different class under the same
 * name), under the name its desktop callers use.
 */
public final class GamePromotionManager {
    /**
     * Ids accepted by registerPromotion, in the same order as the default list.
     */
    public static List<String> promotionIds;

    static {
        promotionIds = new ArrayList<>();
        promotionIds.add("lucky");
        promotionIds.add("1");
        promotionIds.add("50");
        promotionIds.add("41");
        promotionIds.add("42");
        promotionIds.add("49");
    }

    /**
     * Drops rotation state so the next pick rebuilds the default list with zero counts. Per-id
     * total counts are kept.
     */
    public static void clearPromotionPrefs() {
        PrefsManager.getInstance(AppContext.promotionPrefs).remove("PREF_KEY_PROMOTION_LIST");
        PrefsManager.getInstance(AppContext.promotionPrefs).remove("PREF_KEY_PROMOTION_SHOW_TIMES");
        PrefsManager.getInstance(AppContext.promotionPrefs).remove("PREF_KEY_NEXT_SHOW_PROMOTION_INDEX");
        PrefsManager.getInstance(AppContext.promotionPrefs).remove("PREF_KEY_LAST_SHOW_PROMOTION_TIME");
        PrefsManager.getInstance(AppContext.promotionPrefs).remove("PREF_KEY_TODAY_SHOW_PROMOTION_TIMES");
        PrefsManager.getInstance(AppContext.promotionPrefs).remove("PREF_KEY_GAME_PROMOTION_TODAY_DATE");
    }

    /**
     * Returns null for an id with no PromotionType.
     */
    public static String getPromotionName(String id) {
        for (PromotionType type : PromotionType.values()) {
            if (type.id.equals(id)) {
                return type.displayName;
            }
        }
        return null;
    }

    public static void reportFloatGuide(GamePromotionManager.TrackAction action, String promotionName) {
        reportFloatGuideFrom(action, promotionName, (TrackTarget) null);
    }

    /**
     * "from" is added only when a target is given, so reportFloatGuide sends just the type.
     */
    public static void reportFloatGuideFrom(GamePromotionManager.TrackAction action, String promotionName, GamePromotionManager.TrackTarget from) {
        HashMap<String, String> args = new HashMap<>();
        args.put("type", promotionName);

        if (from != null) {
            args.put("from", from.source);
        }

        Analytics.logEventWithMap(action.eventName, false, args);
    }

    public static void launchPromotionGame(String id) {
        GameHomeManager.getInstance().openGameById(id);
    }

    /**
     * Returns "" when nothing should show: switch off, under 20 minutes since install, under
     * FloatGuideInterval minutes (default 1) since last show, or 6 shows today.
     */
    public static String pickPromotionToShow() {
        if (!ConfigReader.getBoolean(false, new String[]{"Application", "GameCenter", "FloatGuideSwitch"})) {
            return "";
        } else if ((System.currentTimeMillis() - AppIconLoader.getInstallTime()) * 1.0F / 60000.0F < 20.0F) {
            return "";
        } else {
            long lastShowTime = PrefsManager.getInstance(AppContext.promotionPrefs).getLong("PREF_KEY_LAST_SHOW_PROMOTION_TIME", 0L);
            // Minutes as a float, e.g. 90 000 ms gives 1.5. With no stored time (0) the gap is
            // huge and the interval passes.
            float now = (System.currentTimeMillis() - lastShowTime) * 1.0F / 60000.0F;
            int interval = ConfigReader.getInt(1, new String[]{"Application", "GameCenter", "FloatGuideInterval"});

            if (now < interval) {
                StringBuilder b = new StringBuilder("show desktopGamePromotionView failed *** minutesSinceLastShowTime = ");
                b.append(now);
                b.append(" intervalConfig = ");
                b.append(interval);
                return "";
            } else {
                int count;

                // A missing date defaults to now and counts as today. A date from another day
                // resets the daily count to 0. Nothing in this class increments that count.
                if (DateUtils.isToday(PrefsManager.getInstance(AppContext.promotionPrefs).getLong("PREF_KEY_GAME_PROMOTION_TODAY_DATE", System.currentTimeMillis()))) {
                    count = PrefsManager.getInstance(AppContext.promotionPrefs).getInt("PREF_KEY_TODAY_SHOW_PROMOTION_TIMES", 0);
                    if (count >= 6) {
                        StringBuilder b2 = new StringBuilder("show desktopGamePromotionView failed *** todayTotalPromotedTimes = ");
                        b2.append(count);
                        b2.append(" dailyPromoteMaxTimes = 6");
                        return "";
                    } else {
                        return pickNextPromotion();
                    }
                } else {
                    PrefsManager.getInstance(AppContext.promotionPrefs).putInt("PREF_KEY_TODAY_SHOW_PROMOTION_TIMES", 0);
                    return pickNextPromotion();
                }
            }
        }
    }

    /**
     * Round-robin over the stored list. SHOW_TIMES holds one digit character per list entry, in
     * the same order.
     */
    public static String pickNextPromotion() {
        int nextIdx = 0;
        List<String> options = new ArrayList<>();
        // On first run the defaults are used, and the list is saved with all-zero counts.
        boolean isNew = !PrefsManager.getInstance(AppContext.promotionPrefs).contains("PREF_KEY_PROMOTION_LIST");

        if (!PrefsManager.getInstance(AppContext.promotionPrefs).contains("PREF_KEY_PROMOTION_SHOW_TIMES")) {
            PrefsManager.getInstance(AppContext.promotionPrefs).putString("PREF_KEY_PROMOTION_SHOW_TIMES", "00000000");
        }

        if (isNew) {
            options.add("lucky");
            options.add("1");
            options.add("50");
            options.add("41");
            options.add("42");
            options.add("49");
            resetPromotionList();
        } else {
            List<String> cached = PrefsManager.getInstance(AppContext.promotionPrefs).getStringList("PREF_KEY_PROMOTION_LIST");
            // If the counts string and the list differ in length, every count resets to '0' to
            // restore one digit per entry.
            if (PrefsManager.getInstance(AppContext.promotionPrefs).getString("PREF_KEY_PROMOTION_SHOW_TIMES", "00000000").length() != cached.size()) {
                char[] zeros = new char[cached.size()];

                int i = 0;
                for (i = 0; i < zeros.length; ++i) {
                    zeros[i] = '0';
                }

                PrefsManager.getInstance(AppContext.promotionPrefs).putString("PREF_KEY_PROMOTION_SHOW_TIMES", String.valueOf(zeros));
            }

            if (cached.size() > 0) {
                Iterator<String> it = cached.iterator();

                while (it.hasNext()) {
                    options.add(it.next());
                }
            }
        }

        // One digit per promotion counts how often it was shown.
        char[] times = PrefsManager.getInstance(AppContext.promotionPrefs).getString("PREF_KEY_PROMOTION_SHOW_TIMES", "00000000").toCharArray();
        if (options.size() == 0) return "";
        // The stored index can exceed the size after the list shrank; modulo wraps it, e.g. 7 with
        // 6 options gives 1.
        int index = PrefsManager.getInstance(AppContext.promotionPrefs).getInt("PREF_KEY_NEXT_SHOW_PROMOTION_INDEX", 0) % options.size();
        if (index >= options.size()) index = 0;
        String id = options.get(index);

        PrefsManager.getInstance(AppContext.promotionPrefs).putInt("PREF_KEY_NEXT_SHOW_PROMOTION_INDEX", (index + 1) % options.size());
        // Increments the digit character, e.g. '3' becomes '4'.
        times[index]++;
        PrefsManager.getInstance(AppContext.promotionPrefs).putString("PREF_KEY_PROMOTION_SHOW_TIMES", String.valueOf(times));

        // The eighth show retires the id. The next index is fitted to the shorter list, e.g. index
        // 5 of 6 gives 5 % 5 = 0.
        if (times[index] >= '8') {
            removePromotion(options.get(index));

            // With one entry left the index stays 0, avoiding a modulo by zero.
            if (options.size() != 1) nextIdx = index % (options.size() - 1);

            PrefsManager.getInstance(AppContext.promotionPrefs).putInt("PREF_KEY_NEXT_SHOW_PROMOTION_INDEX", nextIdx);
        } else {
            PrefsManager.getInstance(AppContext.promotionPrefs).putInt("PREF_KEY_NEXT_SHOW_PROMOTION_INDEX", (index + 1) % options.size());
        }
        return id;
    }

    public static String folderAnimationPath(String id) {
        return "lottie/game_folder_promotion/" + id + ".json";
    }

    public static String folderAssetsPath(String id) {
        return "lottie/game_folder_promotion/" + id + "/";
    }

    public static String smallAnimationPath(String id) {
        return "lottie/game_small_promotion/" + id + ".json";
    }

    public static String smallAssetsFolder(String type) {
        // Throws on a null type.
        return type.equals("1") ? "" : "lottie/game_small_promotion/" + type + "/";
    }

    /**
     * Removes the id and the digit at the same position so list and counts stay aligned. Does
     * nothing if the id is absent.
     */
    static void removePromotion(String id) {
        List<String> list = PrefsManager.getInstance(AppContext.promotionPrefs).getStringList("PREF_KEY_PROMOTION_LIST");
        if (list != null && list.contains(id)) {
            int position = list.indexOf(id);
            String showTimes = PrefsManager.getInstance(AppContext.promotionPrefs).getString("PREF_KEY_PROMOTION_SHOW_TIMES", "00000000");
            String timesStr;

            if (position == 0) {
                timesStr = showTimes.substring(1);
            } else {
                String s = showTimes.substring(0, position) + showTimes.substring(position + 1);
                timesStr = s;
            }

            list.remove(id);
            PrefsManager.getInstance(AppContext.promotionPrefs).putString("PREF_KEY_PROMOTION_SHOW_TIMES", timesStr);
            PrefsManager.getInstance(AppContext.promotionPrefs).putStringList("PREF_KEY_PROMOTION_LIST", list);
        }
    }

    static void resetPromotionList() {
        List<String> list = new ArrayList<>();
        list.add("lucky");
        list.add("1");
        list.add("50");
        list.add("41");
        list.add("42");
        list.add("49");
        char[] zeros = new char[list.size()];

        int index1 = 0;
        for (index1 = 0; index1 < zeros.length; ++index1) {
            zeros[index1] = '0';
        }

        PrefsManager.getInstance(AppContext.promotionPrefs).putString("PREF_KEY_PROMOTION_SHOW_TIMES", String.valueOf(zeros));
        PrefsManager.getInstance(AppContext.promotionPrefs).putStringList("PREF_KEY_PROMOTION_LIST", list);
    }

    public static void registerPromotion(String id) {
        if (promotionIds.contains(id)) {
            boolean isNew = !PrefsManager.getInstance(AppContext.promotionPrefs).contains("PREF_KEY_PROMOTION_LIST");

            if (isNew) {
                resetPromotionList();
            } else {
                List<String> list = PrefsManager.getInstance(AppContext.promotionPrefs).getStringList("PREF_KEY_PROMOTION_LIST");
                // A new id is appended with a '0' count only while the list holds at most 6
                // entries.
                if (list != null && !list.contains(id) && list.size() <= 6) {
                    list.add(id);
                    String timesStr = PrefsManager.getInstance(AppContext.promotionPrefs).getString("PREF_KEY_PROMOTION_SHOW_TIMES", "0000000");
                    timesStr = timesStr + "0";
                    PrefsManager.getInstance(AppContext.promotionPrefs).putString("PREF_KEY_PROMOTION_SHOW_TIMES", timesStr);
                    PrefsManager.getInstance(AppContext.promotionPrefs).putStringList("PREF_KEY_PROMOTION_LIST", list);
                } else if (list.contains(id)) {
                    int position = list.indexOf(id);
                    char[] times = PrefsManager.getInstance(AppContext.promotionPrefs).getString("PREF_KEY_PROMOTION_SHOW_TIMES", "0000000").toCharArray();
                    times[position] = '0';
                    PrefsManager.getInstance(AppContext.promotionPrefs).putString("PREF_KEY_PROMOTION_SHOW_TIMES", String.valueOf(times));
                }
            }
        }

        // The total count resets for any id, even one not in promotionIds.
        saveTotalPromoteTimes(id, 0);
    }

    /**
     * true opens the game. false counts a show and retires the id on the sixth, e.g. stored 5
     * becomes 6 and the id is removed, leaving 5 stored.
     */
    public static void recordPromotionShown(String id, boolean fromNotification) {
        if (fromNotification) {
            GameHomeManager.getInstance().openGameById(id);
        } else {
            int shownCount = PrefsManager.getInstance(AppContext.promotionPrefs).getInt("PREF_KEY_TOTAL_PROMOTE_TIMES_" + id, 0);

            if (shownCount + 1 >= 6) {
                removePromotion(id);
            } else {
                saveTotalPromoteTimes(id, shownCount + 1);
            }
        }

        // Always stamps the last show time, which pickPromotionToShow compares against
        // FloatGuideInterval.
        PrefsManager.getInstance(AppContext.promotionPrefs).putLong("PREF_KEY_LAST_SHOW_PROMOTION_TIME", System.currentTimeMillis());
    }

    public static void markShownToday() {
        PrefsManager.getInstance(AppContext.promotionPrefs).putLong("PREF_KEY_GAME_PROMOTION_TODAY_DATE", System.currentTimeMillis());
    }

    private static void saveTotalPromoteTimes(String id, int times) {
        PrefsManager.getInstance(AppContext.promotionPrefs).putInt("PREF_KEY_TOTAL_PROMOTE_TIMES_" + id, times);
    }

    /**
     * id is matched by getPromotionName; displayName is what analytics receive.
     */
    public enum PromotionType {
        BASKETBALL("Basketball", "1"),
        LUCKY("Lucky", "lucky"),
        RUSHDUNK("Rushdunk", "41"),
        DRIFTRACING("Driftracing", "50"),
        SHARPDUNK("Sharpdunk", "42"),
        LEGENDSTONE("LegendStone", "49");

        String displayName;
        String id;

        PromotionType(String name, String id) {
            this.displayName = name;
            this.id = id;
        }
    }

    public enum TrackAction {
        CLICK("Game_FloatGuide_Click"),
        SHOW("Game_FloatGuide_Show"),
        CREATE("Game_FloatGuide_Create"),
        CLOSE("FloatGuide_Close");

        String eventName;

        TrackAction(String name) {
            this.eventName = name;
        }
    }

    public enum TrackTarget {
        DESKTOP("Desktop"),
        APPDRAWER("AppDrawer"),
        SMARTFOLDER("Smartfolder");

        String source;

        TrackTarget(String source) {
            this.source = source;
        }
    }
}
