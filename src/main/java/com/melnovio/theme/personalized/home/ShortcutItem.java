/*
 * Wraps one ShortcutAction for the sheet; toString yields Object's default text, since
 * ShortcutAction defines none.
 */
package com.melnovio.theme.personalized.home;

public final class ShortcutItem {
    public ShortcutAction action;

    public ShortcutItem(ShortcutAction action) {
        this.action = action;
    }

    @Override
    public final String toString() {
        return this.action.toString();
    }
}
