/*
 * Chooses which content tip and which mini-game to show, and keeps the bookkeeping for both in
 * PrefsManager. Remote config read by loadConfig supplies the enable flag, daily cap, interval and
 * a priority list of content type names. pickContentType filters that list by user toggles and by
 * readiness in the shared ContentManager, reorders it by stored weights on the first pick of a
 * day, and rotates through it with a stored index. The game helpers are static: pickGameToShow
 * avoids games already shown today, while markGameShown, best grades and user opt-outs are plain
 * preference reads and writes keyed by enum name.
 */
package com.melnovio.theme.personalized.home;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 内容的逻辑实现。
 */
public class ContentTipsManager {
    /**
     * Pairs a content type with its stored weight so pickContentType can sort the available types
     * by weight.
     */
    static final class WeightedContentType {
        ContentType type;
        int weight;

        WeightedContentType(ContentType type, int weight) {
            this.type = type;
            this.weight = weight;
        }
    }

    private static final String TAG = ContentTipsManager.class.getSimpleName();

    private static final String KEY_LAST_SHOW_TYPE = "desktop_tips_content_last_show_type";
    private static final String KEY_LAST_SHOW_TIME = "desktop_tips_content_last_show_time";

    private static final String KEY_USER_ENABLED_PREFIX = "desktop_tips_content_user_enabled_";
    private static final String KEY_WEIGHT_PREFIX = "desktop_tips_content_weight_";

    private static final String KEY_GAME_USER_ENABLED_PREFIX = "content_game_user_enabled_";
    private static final String KEY_GAME_SHOW_TIME_PREFIX = "content_game_show_time_";
    private static final String KEY_GAME_BEST_GRADE_PREFIX = "content_game_best_grade_";

    public enum ContentType {
        FUN_FACTS(
                0), WOULD_YOU_RATHER(1), TRIVIA_QUIZ(2), GAME(3);
        private int index;

        /**
         * Maps a configured name to its constant. valueOf throws for an unknown or null name; that
         * exception is swallowed and a random constant is returned instead, so a bad entry can
         * yield a different type on each call.
         */
        static ContentType parseOrRandom(String name) {
            ContentType parsed = null;
            try {
                parsed = ContentType.valueOf(name);
            } catch (Exception ignored) { }
            if (parsed == null) {
                ContentType[] values = ContentType.values();
                parsed = values[new Random().nextInt(values.length)];
            }
            return parsed;
        }

        ContentType(int index) {
            this.index = index;
        }
    }

    public enum GameType {
        ARITHMETIC, COLOR, CHALLENGE
    }

    final ContentManager state;
    final PrefsManager prefs;

    /**
     * Loads config on construction, so the fields below are filled before any pick; state is the
     * ContentManager whose isTypeReady gates every pick.
     */
    ContentTipsManager(ContentManager state) {
        this.state = state;
        prefs = PrefsManager.getInstance(AppContext.context);
        loadConfig();
    }
    /**
     * Returns a random game among those enabled by config and not opted out, preferring ones whose
     * stored show time is not today; throws IllegalStateException when no game is enabled.
     * Example: ARITHMETIC shown today and COLOR and CHALLENGE not, so the pick is COLOR or
     * CHALLENGE.
     */
    public static GameType pickGameToShow() {
        // enabled
        GameType[] gameTypes = new GameType[GameType.values().length];
        int count = 0;
        for (GameType gameType : GameType.values()) {
            if (isGameAvailable(gameType)) {
                gameTypes[count++] = gameType;
            }
        }

        if (count == 0) {
            throw new IllegalStateException(new Exception("\"count\" could not be zero!!!!"));
        }
        GameType[] enabledTypes = new GameType[count];
        System.arraycopy(gameTypes, 0, enabledTypes, 0, count);

        // choose available type
        GameType[] availableTypes = new GameType[enabledTypes.length];
        int shouldShowCount = 0;
        for (GameType type : enabledTypes) {
            // A stored time of 0 (never shown, or cleared) falls on a different day from now, so
            // such games count as showable.
            if (!DayUtils.isSameDay(System.currentTimeMillis(),
                    PrefsManager.getInstance(AppContext.context)
                            .getLong(KEY_GAME_SHOW_TIME_PREFIX + type.name(), 0L))) {
                availableTypes[shouldShowCount++] = type;
            }
        }

        // When every enabled game was already shown today, their show times are reset to 0 and the
        // pick falls back to all enabled games, starting a new round.
        if (shouldShowCount == 0) {
            clearGameShowTimes(enabledTypes);
        } else {
            enabledTypes = new GameType[shouldShowCount];
            System.arraycopy(availableTypes, 0, enabledTypes, 0, shouldShowCount);
        }

        if (enabledTypes.length == 0) {
            throw new IllegalStateException(new Exception("there is no game to show!!!"));
        }

        GameType gameType = enabledTypes[new Random().nextInt(enabledTypes.length)];
        new StringBuilder("content game type:").append(gameType.name()).append(", length = ").append(enabledTypes.length);
        return gameType;
    }

    /**
     * The best grade is stored per game under its enum name and overwritten without comparing it
     * to the old value.
     */
    public static void saveBestGrade(GameType type, int bestGrade) {
        PrefsManager.getInstance(AppContext.context)
                .putInt(KEY_GAME_BEST_GRADE_PREFIX + type.name(), bestGrade);
    }


    /**
     * Returns 0 when no grade has been saved for the game.
     */
    public static int getBestGrade(GameType type) {
        return PrefsManager.getInstance(AppContext.context)
                .getInt(KEY_GAME_BEST_GRADE_PREFIX + type.name(), 0);
    }

    /**
     * Stamps the current time, which pickGameToShow compares by calendar day to skip this game for
     * the rest of today.
     */
    public static void markGameShown(GameType type) {
        PrefsManager.getInstance(AppContext.context)
                .putLong(KEY_GAME_SHOW_TIME_PREFIX + type.name(), System.currentTimeMillis());
    }

    /**
     * User opt-out for a content type; isContentTypeEnabled reads the same key with a default of
     * true, except for GAME, which it judges by its games instead.
     */
    public static void disableContentType(ContentType type) {
        PrefsManager.getInstance(AppContext.context)
                .putBoolean(KEY_USER_ENABLED_PREFIX + type.name(), false);
    }
    /**
     * User opt-out for one game; isGameAvailable then excludes it, and GAME content counts as off
     * once every game is excluded.
     */
    public static void disableGameForUser(GameType type) {
        PrefsManager.getInstance(AppContext.context)
                .putBoolean(KEY_GAME_USER_ENABLED_PREFIX + type.name(), false);
    }

    /**
     * Stored weight for a content type, 0 when never set; higher weights come first when
     * pickContentType reorders at the start of a day.
     */
    public static int getContentWeight(ContentType type) {
        int score = PrefsManager.getInstance(AppContext.context)
                .getInt(KEY_WEIGHT_PREFIX + type.name(), 0);

        new StringBuilder("content type weight: type = ").append(type.name()).append(", weight = ").append(score);
        return score;
    }

    public static void setContentWeight(ContentType type, int weight) {
        new StringBuilder("record content type weight: type = ").append(type.name()).append(", weight = ").append(weight);
        PrefsManager.getInstance(AppContext.context)
                .putInt(KEY_WEIGHT_PREFIX + type.name(), weight);
    }

    /**
     * Minimum gap between content tips in milliseconds, from the IntervalTime config value given
     * in seconds.
     */
    long intervalMillis;
    List<String> contentPriority;
    /**
     * Daily cap on content tips, 3 when the config has no MaxTimes.
     */
    int maxTimes;
    boolean enabled;

    /**
     * Reads the DesktopTips Content config: Enabled defaults to false, MaxTimes to 3 and
     * IntervalTime to 10800 seconds.
     */
    public final void loadConfig() {
        Map<String, ?> config = ConfigReader.getMap(
                "Application", "DesktopTips", "Content");
        enabled = ConfigReader.readBoolean(config, false, "Enabled");
        maxTimes = ConfigReader.readInt(config, 3, "MaxTimes");
        long value = ConfigReader.readInt(config, 10800, "IntervalTime");
        // Seconds to milliseconds in long arithmetic: the default 10800 becomes 10,800,000 ms,
        // three hours.
        intervalMillis = value * 1000L;
        contentPriority = (List<String>) ConfigReader.getList(config, "ContentPriority");
        // The reader gives an empty list for a missing entry; then every type is listed.
        if (contentPriority.isEmpty()) {
            contentPriority = new ArrayList<>();
            for (ContentType type : ContentType.values()) {
                contentPriority.add(type.name());
            }
        }
    }

    /**
     * GAME is on when at least one game is available; every other type follows its user toggle,
     * which is on unless disableContentType stored false.
     */
    final boolean isContentTypeEnabled(ContentType type) {
        boolean enabled;
        if (type == ContentType.GAME) {
            enabled = false;
            for (GameType gameType : GameType.values()) {
                if (isGameAvailable(gameType)) {
                    enabled = true;
                    break;
                }
            }
        } else {
            enabled = this.prefs
                    .getBoolean(KEY_USER_ENABLED_PREFIX + type.name(), true);
        }

        return enabled;
    }

    /**
     * Returns the next content type to show, or null when none is both enabled and ready. A pick
     * also writes today's show count, the last show time and the rotation index, so each non-null
     * call counts as one show.
     */
    public final ContentType pickContentType() {
        // FIRST: available and ready content types
        ContentType[] availableTypes;
        if (this.contentPriority.isEmpty()) {
            availableTypes = null;
        } else {
            int typeCount = 0;
            ContentType[] tempList = new ContentType[this.contentPriority.size()];
            for (String typeName : this.contentPriority) {
                ContentType type = ContentType.parseOrRandom(typeName);
                // Priority order is kept here; a name repeated in the config is listed more than
                // once and so gets more turns in the rotation.
                if (isContentTypeEnabled(type) && this.state.isTypeReady(type)) {
                    tempList[typeCount++] = type;
                }
            }

            if (typeCount == 0) {
                availableTypes = null;
            } else {
                availableTypes = new ContentType[typeCount];
                System.arraycopy(tempList, 0, availableTypes, 0, typeCount);
            }
        }

        // SECOND: pick the next content type
        ContentType type;
        if (availableTypes == null) {
            type = null;
        } else {
            PrefsManager prefs = this.prefs;
            SharedPreferences.Editor editor = prefs.edit();

            long lastShowTime = prefs
                    .getLong(KEY_LAST_SHOW_TIME, 0L);
            long currentTime = System.currentTimeMillis();
            // Later picks on the same day keep priority order and only bump the day's show
            // counter, which is written straight through prefs rather than the editor.
            if (DayUtils.isSameDay(lastShowTime, currentTime)) {
                prefs.incrementInt("desktop_tips_content_today_show_times");
            } else {
                // First pick of a day: each type's weight is read once and the list is reordered
                // from highest to lowest weight for this pick.
                List<WeightedContentType> weightedTypes = new ArrayList<>();
                for (ContentType contentType : availableTypes) {
                    int weight = getContentWeight(contentType);
                    weightedTypes.add(
                            new WeightedContentType(contentType, weight));
                }

                // Descending by weight; ties keep priority order because Collections.sort is
                // stable.
                Collections.sort(weightedTypes, (o1, o2) -> o2.weight - o1.weight);

                availableTypes = new ContentType[weightedTypes.size()];
                for (int i = 0; i < availableTypes.length; i++) {
                    ContentType contentType = weightedTypes.get(i).type;
                    new StringBuilder().append(i).append(": ").append(contentType.name());
                    availableTypes[i] = contentType;
                }

                // Resets the day's counter to 1 for this first show.
                editor.putInt("desktop_tips_content_today_show_times", 1);
            }

            editor.putLong(KEY_LAST_SHOW_TIME, currentTime);

            // The stored index refers to the array the previous pick used; because the length and
            // order can change between calls, the rotation works by position, not by type.
            int lastTypeIndex = prefs.getInt(
                    KEY_LAST_SHOW_TYPE, -1);

            // Advances one slot and wraps: with nothing stored (-1) slot 0 is taken; with 2 stored
            // and two available types, (2 + 1) % 2 gives slot 1.
            int index = (lastTypeIndex + 1) % availableTypes.length;
            type = availableTypes[index];
            editor.putInt(KEY_LAST_SHOW_TYPE, index);
            // apply commits the last show time, the index and, on a new day, the reset counter
            // together and asynchronously.
            editor.apply();

            new StringBuilder("content type: ").append(type.name());
        }
        return type;
    }

    /**
     * Zeroes the stored show time of each given game in one batch so they count as not shown
     * today.
     */
    private static void clearGameShowTimes(GameType[] types) {
        SharedPreferences.Editor editor = PrefsManager.getInstance(AppContext.context).edit();
        for (GameType type : types) {
            editor.putLong(KEY_GAME_SHOW_TIME_PREFIX + type.name(), 0);
        }
        editor.apply();
    }

    /**
     * A game is available only when its config Enable flag (default true) and its user toggle
     * (default true) both hold; the switch maps each constant to the config key name for that
     * game.
     */
    private static boolean isGameAvailable(GameType type) {
        String typeName;
        switch (type) {
            case ARITHMETIC:
                typeName = "Arithmetic";
                break;
            case COLOR:
                typeName = "Color";
                break;
            case CHALLENGE:
                typeName = "Challenge";
                break;
            default:
                throw new IllegalStateException("there is no " + type.name() + " game!!!");
        }
        return ConfigReader.getBoolean(true, "Application", "DesktopTips", "Content", "Game"
                , typeName, "Enable")
                && PrefsManager.getInstance(AppContext.context)
                .getBoolean(KEY_GAME_USER_ENABLED_PREFIX + type.name(), true);
    }
}
