package com.melnovio.theme.personalized.home;

/**
 * A text of an alert or guide with its colour and its size (a float value or a scale, as the
 * caller reads it from its resources).
 */
public final class TextStyle {
    public final String text;
    public final int color;
    public final float size;

    public TextStyle(String text, int color, float size) {
        this.text = text;
        this.color = color;
        this.size = size;
    }
}
