/*
 * Keeps three lists of tip content (fun facts, would-you-rather and trivia quizzes) parsed from a
 * config map's "Data" entry. LocalContentLoader fills them first from the bundled asset.
 * RemoteContentFetcher then registers updateConfig with this object as the load callback, and
 * onLoaded replaces the lists with the updated data. For each type, a position stored in
 * preferences records which item was handed out last; the is*Ready methods read that position and
 * the next* methods advance it, wrapping around.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ContentManager implements ConfigManager.LibraryLoadCallback {
    public static final String TAG = ContentManager.class.getSimpleName();
    /**
     * Describes the remote content library: a fixed name, version 0, and a refresh interval in
     * seconds read from config, defaulting to one day (86400).
     */
    final ConfigManager.LibraryInfo updateConfig = new ConfigManager.LibraryInfo() {
        @Override
        public final String getName() {
            return "desktop-tips-content";
        }

        @Override
        public final int getVersion() {
            return 0;
        }

        @Override
        public final int getUpdateInterval() {
            return ConfigReader.getConfigInt((int) TimeUnit.DAYS.toSeconds(1L), new String[]{"Application", "LibraryConfig", "DesktopTipsContentUpdateInterval"});
        }
    };
    /**
     * The three lists are replaced as a whole in parseContent and read by the next* methods, and
     * both sides hold this object's lock.
     */
    private final List<FunFactData> funFacts = new ArrayList<>();
    private final List<WouldYouRatherData> wouldYouRather = new ArrayList<>();
    private final List<TriviaQuizData> triviaQuizzes = new ArrayList<>();
    int index;
    /**
     * Set from parseContent's result. It is volatile so a read from any thread sees the latest
     * write.
     */
    public volatile boolean ready;

    /**
     * GAME has no list and always counts as ready; any type not covered throws.
     */
    public final boolean isTypeReady(ContentTipsManager.ContentType type) {
        boolean ready;
        switch (type) {
            case FUN_FACTS:
                ready = isFunFactReady();
                break;
            case WOULD_YOU_RATHER:
                ready = isWouldYouRatherReady();
                break;
            case TRIVIA_QUIZ:
                ready = isTriviaQuizReady();
                break;
            case GAME:
                ready = true;
                break;
            default:
                throw new IllegalArgumentException("Illegal type: " + type);
        }
        return ready;
    }

    public final boolean isFunFactReady() {
        return canShowIndex("desktop_tips_content_fun_fact_index", this.funFacts.size());
    }

    public final boolean isWouldYouRatherReady() {
        return canShowIndex("desktop_tips_content_would_you_rather_index", this.wouldYouRather.size());
    }

    public final boolean isTriviaQuizReady() {
        return canShowIndex("desktop_tips_content_trivia_quiz_index", this.triviaQuizzes.size());
    }

    /**
     * Synchronized so that advancing the index and reading the item use one list, never one that
     * parseContent is swapping halfway.
     */
    public final synchronized FunFactData nextFunFact() {
        return this.funFacts.get(advanceIndex("desktop_tips_content_fun_fact_index", this.funFacts.size()));
    }

    public final synchronized WouldYouRatherData nextWouldYouRather() {
        return this.wouldYouRather.get(advanceIndex("desktop_tips_content_would_you_rather_index", this.wouldYouRather.size()));
    }

    public final synchronized TriviaQuizData nextTriviaQuiz() {
        return this.triviaQuizzes.get(advanceIndex("desktop_tips_content_trivia_quiz_index", this.triviaQuizzes.size()));
    }

    /**
     * Returns a new ArithmeticGame on each call to serve as a card callback.
     */
    public static TipCardCallback createCardCallback() {
        return new ArithmeticGame();
    }

    /**
     * True while the stored index is below the last position. With 5 items, stored values -1 to 3
     * give true and 4 gives false; an empty list always gives false. Once the last item has been
     * handed out, this stays false while the size is unchanged.
     */
    private static boolean canShowIndex(String key, int size) {
        return !(PrefsManager.get(AppContext.context).getInt(key, -1) >= size - 1);
    }

    // Moves the stored index to the next item, wrapping back to the first one after the last
    private static int advanceIndex(String type, int size) {
        // Example with size 3: a stored -1 gives 0; a stored 1 gives 2 and logs the completion
        // event; a stored 2 is reset to -1 and gives 0.
        PrefsManager prefsManager = PrefsManager.get(AppContext.context);
        int index = prefsManager.getInt(type, -1);
        if (index >= size - 1) {
            index = -1;
        }
        int nextIndex = index + 1;
        prefsManager.putInt(type, nextIndex);
        // The event's Type value is the preference key, and it fires each time a pass reaches the
        // last item.
        if (nextIndex == size - 1) {
            Analytics.logEvent("DesktopTips_Content_CompletelyShow", new String[]{"Type", type});
        }
        return nextIndex;
    }

    /**
     * Parses all three lists before taking the lock, so only the swap is synchronized. The lists
     * are replaced even when some are empty, but the result is true only when every list has
     * items.
     */
    final boolean parseContent(Map<String, ?> map) {
        List<FunFactData> funFacts = FunFactData.parseFunFacts(map);
        List<WouldYouRatherData> wouldYouRather = WouldYouRatherData.parse(map);
        List<TriviaQuizData> triviaQuizzes = TriviaQuizData.parse(map);
        synchronized (this) {
            this.funFacts.clear();
            this.wouldYouRather.clear();
            this.triviaQuizzes.clear();
            this.funFacts.addAll(funFacts);
            this.wouldYouRather.addAll(wouldYouRather);
            this.triviaQuizzes.addAll(triviaQuizzes);
            boolean contentReady = !funFacts.isEmpty() && !wouldYouRather.isEmpty() && !triviaQuizzes.isEmpty();
            return contentReady;
        }
    }

    /**
     * The result is put into the remote file name. A value found in the R.array.f string array is
     * returned as is; any other value falls back to a fixed default.
     */
    static String getLocale() {
        String value = ValueReader.resolve();
        if (!"en".equals(value)) {
            for (String resValue : AppContext.getAppContext().getResources().getStringArray(R.array.f)) {
                if (TextUtils.equals(value, resValue)) {
                    return value;
                }
            }
            return "fr";
        }
        return "fr";
    }

    @Override
    public final void onLoaded() {
        // Replaces the lists with the updated library data, read under "Data" as the shipped file
        // is. ready is true only if all three lists came back non-empty.
        this.ready = parseContent(ConfigValueReader.readMap(ConfigManager.getInstance().getConfig(this.updateConfig), "Data"));
    }
}
