/*
 * Builds a game-recommendation entry of view type 35. Its list is loaded once in the constructor:
 * all loaded games minus the current homemade one and the preset packages, then capped and
 * shuffled.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import com.bravoria.gamecenter.Game;

import java.util.Collections;
import java.util.List;

public final class GameRecommendItem implements HomeItem {
    public List<Game> games;

    public GameRecommendItem() {
        loadGames();
    }

    @Override
    public int getViewType() {
        return 35;
    }

    private void loadGames() {
        games = Game.loadGames();
        // Exclude the current homemade game and the preset packages.
        for (int i = games.size() - 1; i >= 0; i--) {
            // Walking from the end means remove(i) shifts only elements already checked.
            if (TextUtils.equals(HomemadeTopic.getPackageId(), games.get(i).packageId)
                    || Game.presetPackages.contains(games.get(i).packageId)) {
                games.remove(i);
            }
        }

        // Fifteen or more games are cut to the first 14 in load order; smaller lists pass
        // unchanged.
        if (games.size() >= 15) {
            games = games.subList(0, 14);
        }

        Collections.shuffle(games);
    }
}
