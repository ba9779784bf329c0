package net.vallara.internal.h5game;

/**
 * Case numbers of the quit dialog's switch, by play state (state - 1): 1 while the page loads
 * (PLAYING), 2 once the game has initialized (EXITING); 0 (no case) otherwise.
 */
final class PlayStateSwitchMap {
    static final int[] INDEX = {0, 1, 0, 2};

    private PlayStateSwitchMap() {
    }
}
