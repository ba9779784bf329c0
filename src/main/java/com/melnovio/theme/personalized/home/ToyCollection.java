/*
 * Keeps the collection state for 36 toys in the shared preference store: one boolean per toy under
 * a prefix key, plus a last-collect time and a daily count. The pick methods choose which toy a
 * draw yields, and the mark and query methods write and read the booleans. The image methods map a
 * toy number to a bundled drawable for toys 1 to 3, or to a PNG under the app's files directory
 * for the rest. Each call rereads the store; nothing is cached here.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class ToyCollection {

    public static boolean isLuckyFeatureEnabled() {
        return ConfigReader.isEnabled(false, new String[]{"Application", "GameCenter", "Lucky", "NewMode"});
    }

    /**
     * Scans toys 1 to 36 in order, so the list is ascending; a toy that was never marked reads as
     * uncollected.
     */
    private static List<Integer> getCollectedToys() {
        List<Integer> collectedList = new ArrayList<>();
        for (int i = 1; i <= 36; i++) {
            if (PrefsManager.getStore(AppContext.context).getBoolean("prek_key_toy_collected_prefix" + i, false)) {
                collectedList.add(i);
            }
        }
        return collectedList;
    }

    public static List<Integer> getUncollectedToys() {
        List<Integer> uncollectedList = new ArrayList<>();
        for (int i = 1; i <= 36; i++) {
            if (!PrefsManager.getStore(AppContext.context).getBoolean("prek_key_toy_collected_prefix" + i, false)) {
                uncollectedList.add(i);
            }
        }
        return uncollectedList;
    }

    public static int getCollectedCount() {
        return getCollectedToys().size();
    }

    /**
     * Returns the stored count only when the last collect happened on the same day as now;
     * otherwise it writes 0 back and returns 0.
     */
    public static int getTodayCollectCount() {
        int todayCount = 0;
        if (DayUtils.isSameDay(System.currentTimeMillis(), PrefsManager.getStore(AppContext.context).getLong("pref_key_last_collect_time", -1L))) {
            todayCount = PrefsManager.getStore(AppContext.context).getInt("pref_key_today_collect_count", 0);
        } else {
            PrefsManager.getStore(AppContext.context).putInt("pref_key_today_collect_count", 0);
        }
        return todayCount;
    }

    // Picks one of the first three toys when the toy mode is off; otherwise a random uncollected toy,
    // or any toy when all are collected
    public static int pickRandomToy() {
        int result = 1;
        if (!ToyModeConfig.isEnabled()) {
            result = new Random().nextInt(3) + 1;
        } else {
            List<Integer> uncollectedList = getUncollectedToys();
            if (uncollectedList.size() == 0) {
                result = new Random().nextInt(36) + 1;
            } else {
                Collections.shuffle(uncollectedList);
                result = uncollectedList.get(0);
            }
        }
        return result;
    }

    // Updates today's collect count and picks the toy to collect: the first toy when none is collected yet,
    // otherwise a random one among all uncollected toys and up to five collected ones
    public static int pickToyToCollect() {
        // Daily counter: a stored time from an earlier day restarts the count at 1, while a
        // same-day time or no stored time (default -1) adds 1 to the stored count. Example: after
        // two collects yesterday, the first one today gives 1, not 3.
        if (PrefsManager.getStore(AppContext.context).getLong("pref_key_last_collect_time", -1L) >= 0
				&& !DayUtils.isSameDay(System.currentTimeMillis(), PrefsManager.getStore(AppContext.context).getLong("pref_key_last_collect_time", -1L))) {
            PrefsManager.getStore(AppContext.context).putInt("pref_key_today_collect_count", 1);
        } else {
            PrefsManager.getStore(AppContext.context).putInt("pref_key_today_collect_count",
                    PrefsManager.getStore(AppContext.context).getInt("pref_key_today_collect_count", 0) + 1);
        }
        // The time is written before the pick, so a getTodayCollectCount call right after sees
        // today's date.
        PrefsManager.getStore(AppContext.context).putLong("pref_key_last_collect_time", System.currentTimeMillis());
        int result = 1;
        // The first draw ever always yields toy 1; the list is built but not shuffled.
        if (getCollectedCount() == 0) {
            List<Integer> all = new ArrayList<>();
            for (int i = 1; i <= 36; i++) {
                all.add(i);
            }
            result = all.get(0);
        } else {
            if (!ToyModeConfig.isEnabled()) {
                result = new Random().nextInt(3) + 1;
            } else {
                List<Integer> selectedList = new ArrayList<>();
                List<Integer> uncollectedList = getUncollectedToys();
                selectedList.addAll(uncollectedList);

                List<Integer> collectedList = getCollectedToys();
                Collections.shuffle(collectedList);
                // The pool holds every uncollected toy plus at most five random collected ones.
                // Example: 30 collected and 6 uncollected make a pool of 11, so each uncollected
                // toy has a 1 in 11 chance and a repeat has 5 in 11.
                if (collectedList.size() > 5) {
                    collectedList = collectedList.subList(0, 5);
                }
                selectedList.addAll(collectedList);

                Collections.shuffle(selectedList);
                result = selectedList.get(0);
            }
        }
        return result;
    }

    /**
     * The unlock-all event fires only on the step from 35 to 36. Marking a toy that is already
     * collected leaves the count unchanged, so the event never fires twice.
     */
    public static void markToyCollected(int index) {
        final int beforeSize = getCollectedCount();

        PrefsManager.getStore(AppContext.context).putBoolean("prek_key_toy_collected_prefix" + index, true);

        final int afterSize = getCollectedCount();
        if (beforeSize == 35 && afterSize == 36) {
            Analytics.logEvent("Lucky_Toy_UnlockAll");
        }
    }

    public static boolean isToyCollected(int index) {
        return PrefsManager.getStore(AppContext.context).getBoolean("prek_key_toy_collected_prefix" + index, false);
    }

    /**
     * Returns Object because the result is either an int drawable id (toys 1 to 3, or any toy
     * while toy mode is off) or a String file path. The adapter passes either one straight to the
     * image loader.
     */
    public static Object getToyImage(int index) {
        boolean isCollected = isToyCollected(index);
        final int legacyToySize = 3;
        if (index <= legacyToySize) {
            if (isCollected) {
                return AppContext.getAppContext().getResources()
                        .getIdentifier("lucky_toy_collected_" + index, "drawable", AppContext.getAppContext().getPackageName());
            } else {
                return AppContext.getAppContext().getResources()
                        .getIdentifier("lucky_toy_uncollected_" + index, "drawable", AppContext.getAppContext().getPackageName());
            }
        } else {
            // With toy mode off, every toy above 3 shows the same placeholder drawable, whether
            // collected or not.
            if (!ToyModeConfig.isEnabled()) {
                return R.drawable.ahb;
            } else {
                if (isCollected) {
                    return getCollectedToyPath(index);
                } else {
                    return getUncollectedToyPath(index);
                }
            }
        }
    }

    public static Drawable getCollectedToyDrawable(int index) {
        final int legacyToySize = 3;
        if (index <= legacyToySize) {
            return AppContext.getAppContext().getResources().getDrawable(
                    AppContext.getAppContext().getResources()
                            .getIdentifier("lucky_toy_collected_" + index, "drawable", AppContext.getAppContext().getPackageName()));
        } else {
            // Drawable.createFromPath returns null when the PNG is missing or can't be decoded, so
            // callers may get null here.
            return Drawable.createFromPath(getCollectedToyPath(index));
        }
    }

    public static Drawable getUncollectedToyDrawable(int index) {
        final int legacyToySize = 3;
        if (index <= legacyToySize) {
            return AppContext.getAppContext().getResources().getDrawable(
                    AppContext.getAppContext().getResources()
                            .getIdentifier("lucky_toy_uncollected_" + index, "drawable", AppContext.getAppContext().getPackageName()));
        } else {
            return Drawable.createFromPath(getUncollectedToyPath(index));
        }
    }

    private static String getCollectedToyPath(int index) {
        // Files live under lucky in the app's files directory; for example, collected toy 7 is
        // lucky/lucky_toy_collected_7.png.
        return AppContext.getAppContext().getFilesDir() + "/lucky/lucky_toy_collected_" + index + ".png";
    }

    private static String getUncollectedToyPath(int index) {
        return AppContext.getAppContext().getFilesDir() + "/lucky/lucky_toy_uncollected_" + index + ".png";
    }
}
