/*
 * Pairs one page of game items with whether more can be fetched after it.
 */
package com.melnovio.theme.personalized.home;

public final class GameInfo {
    public final GameItem[] games;

    private final boolean hasNext;

    GameInfo(GameItem[] games, boolean hasNext) {
        this.games = games;
        this.hasNext = hasNext;
    }

    public boolean hasNext() {
        return hasNext;
    }
}
