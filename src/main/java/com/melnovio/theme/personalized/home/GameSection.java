/*
 * Holds one section's type, index and games as public fields.
 */
package com.melnovio.theme.personalized.home;

import com.bravoria.gamecenter.Game;

import java.util.List;

public final class GameSection {
    public int sectionType;
    public int sectionIndex;
    public List<Game> games;
}
