package com.melnovio.theme.personalized.home;

/** What a theme row's button offers: install the theme, apply it, or show it is the current one. */
final class ButtonState {
    static final int INSTALL = 0;
    static final int APPLY = 1;
    static final int CURRENT = 2;

    private ButtonState() {
    }
}
