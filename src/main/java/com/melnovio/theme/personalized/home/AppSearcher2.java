/*
 * Ranks installed apps against a search query by word-level scoring of their titles. The query is
 * lowercased and split on whitespace. Each app title gets a score, and apps scoring zero are
 * dropped. The rest are sorted by descending score and returned as component/user keys.
 */
package com.melnovio.theme.personalized.home;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class AppSearcher2 extends AppSearcher {
    /**
     * Orders (item, score) pairs by their Integer second value, highest first.
     */
    static final class ScoreComparator implements Comparator {
        @Override
        public final int compare(Object lhs, Object rhs) {
            return ((Integer) ((Pair) rhs).second).intValue() - ((Integer) ((Pair) lhs).second).intValue();
        }

        private ScoreComparator() {}

        /**
         * Only forwards to the private constructor; the byte argument is ignored.
         */
        ScoreComparator(byte b) {
            this();
        }
    }

    public AppSearcher2(List<AppInfo> apps) {
        super(apps);
    }

    @Override
    protected final ArrayList<ItemInfo> matchApps(String query) {
        String lowerCaseQuery = query.toLowerCase();
        String[] queryWords = whitespacePattern.split(lowerCaseQuery);
        ArrayList scoredMatches = new ArrayList<>();
        for (AppInfo app : apps) {
            int matchScore = matchScore(app.title, queryWords);
            // A zero score means at least one query word matched nothing in the title, so the app
            // is left out.
            if (matchScore > 0) {
                scoredMatches.add(new Pair(new ItemInfo(app.componentName, app.user), Integer.valueOf(matchScore)));
            }
        }
        // Collections.sort is stable, so apps with equal scores keep their order from the apps
        // list.
        Collections.sort(scoredMatches, new ScoreComparator((byte) 0));
        ArrayList<ItemInfo> results = new ArrayList<>();
        for (Object match : scoredMatches) {
            results.add((ItemInfo) ((Pair) match).first);
        }
        return results;
    }

    @Override
    public final int matchScore(CharSequence title, String[] queryWords) {
        // Every query word must score above zero against some title word, or the whole title
        // scores 0.
        String[] titleWords = whitespacePattern.split(title.toString().toLowerCase());
        int totalScore = 0;
        for (int q = 0; q < queryWords.length; q++) {
            int wordScore = 0;
            boolean divideByWords = true;
            for (int t = 0; t < titleWords.length; t++) {
                int candidateScore;
                if (titleWords[t].startsWith(queryWords[q])) {
                    candidateScore = 16;
                    divideByWords = false;
                } else if (titleWords[t].contains(queryWords[q])) {
                    candidateScore = 4;
                } else if (queryWords[q].length() >= 3) {
                    String prefix = titleWords[t].substring(0, Math.min(queryWords[q].length(), titleWords[t].length()));
                    String query = queryWords[q];
                    boolean isFuzzyMatch = false;
                    // A title word shorter than the query yields a shorter prefix, so it can never
                    // fuzzy-match.
                    if (prefix.length() == query.length()) {
                        int diffCount = 0;
                        int i = 0;
                        while (true) {
                            if (i >= prefix.length()) {
                                isFuzzyMatch = true;
                                break;
                            } else if (prefix.charAt(i) != query.charAt(i)) {
                                diffCount++;
                                if (diffCount > 1) break;
                            }
                            i++;
                        }
                    }
                    if (isFuzzyMatch) {
                        candidateScore = 8;
                    } else {
                        candidateScore = 0;
                    }
                } else {
                    candidateScore = 0;
                }
                // A match at the same word position in the title as in the query counts double.
                if (t == q) {
                    candidateScore *= 2;
                }
                wordScore += candidateScore;
            }
            if (wordScore <= 0) {
                return 0;
            }
            // Scores are divided by the title's word count only when no title word began with this
            // query word. For example, "era" in "Camera App" scores 4*2=8 and is halved to 4,
            // while "cam" scores 16*2=32 and is kept whole.
            if (divideByWords) {
                wordScore /= titleWords.length;
            }
            totalScore += wordScore;
        }
        return totalScore;
    }
}
