/*
 * Holds a BubbleView's settings; BubbleView only reads arrowPosition, whose default of 2 is the
 * value it tests.
 */
package com.melnovio.theme.personalized.home;

public final class BubbleData {
    public int iconResId;

    public CharSequence text = null;
    public int xOffset = 0;

    public int arrowPosition = 2;
}
