/*
 * Forwards a click on a carousel item view to the item-click listener of the
 * DissertationAutoScrollCircleLayout it was built with, passing along the ThemeItem stored as the
 * clicked view's tag.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.customize.theme.DissertationAutoScrollCircleLayout;

public final class AutoScrollCircleClickListener implements View.OnClickListener {
    private final DissertationAutoScrollCircleLayout layout;

    @Override
    public final void onClick(View view) {
        DissertationAutoScrollCircleLayout host = layout;
        // With no listener registered, the click does nothing.
        if (host.onItemClickListener != null) {
            // The view's tag must hold a ThemeItem or null, or the cast throws ClassCastException.
            host.onItemClickListener.onItemClick((ThemeItem) view.getTag());
        }
    }

    public AutoScrollCircleClickListener(final DissertationAutoScrollCircleLayout autoScrollCircleLayout) {
        this.layout = autoScrollCircleLayout;
    }
}
