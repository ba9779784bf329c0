package com.melnovio.theme.personalized.home;

/**
 * Listener that a host may set on a game view.
 */
public interface GameListener {
}
