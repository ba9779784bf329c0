/*
 * Shared, stateless click listener that switches to the theme tab through
 * BottomMoreItemView.openThemeTab, so one INSTANCE serves every view.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class BottomMoreClickListener implements View.OnClickListener {
    static final View.OnClickListener INSTANCE;

    static {
        INSTANCE = new BottomMoreClickListener();
    }

    @Override
    public final void onClick(final View view) {
        BottomMoreItemView.openThemeTab();
    }

    private BottomMoreClickListener() {
    }
}
