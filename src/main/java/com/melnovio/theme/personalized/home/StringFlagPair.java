/*
 * A mutable pair of a name and a selected flag, with public fields set by the constructor.
 */
package com.melnovio.theme.personalized.home;

public final class StringFlagPair {
    public String name;
    public boolean selected;

    public StringFlagPair(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }
}
