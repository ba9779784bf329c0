/*
 * Orders games for the home lists from their stored preferences: by most recent play time, capped
 * at ten, or by point total. Both sorts bubble-sort a value list in step with the game list,
 * moving the same index in each so the pairs stay aligned.
 */
package com.melnovio.theme.personalized.home;

import com.bravoria.gamecenter.Game;

import java.util.ArrayList;
import java.util.List;

public final class GameRankingHelper {
    public static List<Game> getRecentGames() {
        List<Game> games = Game.loadGames();
        List<Game> recentGames = new ArrayList<>();
        List<Long> recentPlayTimes = new ArrayList<>();
        for (Game game : games) {
            long lastPlayTime = GamePointsHelper.getLastPlayTime(game);
            // The -1 default filters out games with no stored play time.
            if (lastPlayTime > 0) {
                recentGames.add(game);
                recentPlayTimes.add(lastPlayTime);
            }
        }
        // Descending sort by play time.
        for (int i = 0; i < recentGames.size(); i++) {
            for (int j = 0; j < recentGames.size() - 1 - i; j++) {
                if (recentPlayTimes.get(j) < recentPlayTimes.get(j + 1)) {
                    // Sort.
                    recentPlayTimes.add(j + 1, recentPlayTimes.remove(j));
                    recentGames.add(j + 1, recentGames.remove(j));
                }
            }
        }
        if (recentGames.size() > 10) {
            // Copies the first ten so the result is not a view of the longer list.
            return new ArrayList<>(recentGames.subList(0, 10));
        }
        return recentGames;
    }

    public static List<Game> getGamesByPoints() {
        List<Game> games = Game.loadGames();
        List<Integer> gamePoints = new ArrayList<>();
        for (Game game : games) {
            // getPoints seeds totals for games never scored, so this read can write preferences.
            gamePoints.add(GamePointsHelper.getPoints(game));
        }
        // Descending sort by points.
        for (int i = 0; i < games.size(); i++) {
            for (int j = 0; j < games.size() - 1 - i; j++) {
                if (gamePoints.get(j) < gamePoints.get(j + 1)) {
                    // Sort.
                    gamePoints.add(j + 1, gamePoints.remove(j));
                    games.add(j + 1, games.remove(j));
                }
            }
        }
        // Sorts the list returned by Game.loadGames in place and returns that same list.
        return games;
    }

    /**
     * Any stored positive timestamp counts, however old it is.
     */
    public static boolean wasPlayedRecently(Game game) {
        long lastPlay = GamePointsHelper.getLastPlayTime(game);
        return lastPlay > 0;
    }
}
