/*
 * Shared listener for the list footer; a tap posts theme_tab_change on the event bus with
 * theme_tab set to 2.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class ThemeTabClickListener implements View.OnClickListener
{
    static final View.OnClickListener INSTANCE;

    @Override
    public final void onClick(final View view) {
        final Event event = new Event();
        event.putInt("theme_tab", 2);
        EventBus.post("theme_tab_change", event);
    }

    private ThemeTabClickListener() {
    }

    static {
        INSTANCE = new ThemeTabClickListener();
    }
}
