package com.melnovio.theme.personalized.home;

/**
 * A button of an alert or guide: its background and text colours, its text and its corner radius
 * in pixels.
 */
public final class ButtonStyle {
    public final int backgroundColor;
    public final int textColor;
    public final String text;
    public final int radius;

    public ButtonStyle(int backgroundColor, int textColor, String text, int radius) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.text = text;
        this.radius = radius;
    }
}
