/*
 * Holds one plain text string as a list entry of view type 10.
 */
package com.melnovio.theme.personalized.home;

public final class TextItem implements HomeItem {
    public String text;

    public TextItem(String text) {
        this.text = text;
    }

    @Override
    public int getViewType() {
        return 10;
    }
}
