package com.melnovio.theme.personalized.home;

/**
 * Width and height of a screen area, as ints.
 */
public interface ScreenSize2 {
    int getWidth();
    int getHeight();
}
