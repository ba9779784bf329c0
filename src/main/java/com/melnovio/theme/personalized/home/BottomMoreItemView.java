/*
 * Feed footer item that sends the user to another theme tab when tapped and logs an analytics
 * event each time it is bound.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.view.LayoutInflater;

public final class BottomMoreItemView extends BaseItemView {
    public BottomMoreItemView(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.s9, this);
        this.setBackground(this.getResources().getDrawable(R.drawable.lg));
        this.setOnClickListener(BottomMoreClickListener.INSTANCE);
    }

    static final void openThemeTab() {
        final Event event = new Event();
        // The event carries tab index 2 under "theme_tab", and it is published on the
        // "theme_tab_change" channel for whoever switches tabs.
        event.putInt("theme_tab", 2);
        EventBus.post("theme_tab_change", event);
    }

    @Override
    protected final void refresh() {
        // This runs on every rebind, so the event counts how often the footer is shown, not how
        // often it is tapped.
        Analytics.logEvent("Theme_Page_Bottom", new String[]{"type", "Hot"});
    }
}
