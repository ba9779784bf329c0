/*
 * Apply-button handler for an installed theme row: it applies at once if the customize service is
 * bound, else it defers to bindService.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class ApplyClickListener implements View.OnClickListener
{
    private final ThemeListAdapter2 adapter;
    private final ThemeItem theme;

    @Override
    public final void onClick(final View view) {
        final ThemeListAdapter2 adapter = this.adapter;
        // Set before branching because applyTheme reads it, including when applyTheme runs later
        // from bindService.
        adapter.selectedTheme = theme;
        if (adapter.callback.getService() == null) {
            adapter.pendingApply = true;
            EventBus.post("notification_bind_customize_activity_customize_service");
        }
        else {
            adapter.applyTheme();
        }
    }

    ApplyClickListener(final ThemeListAdapter2 adapter, final ThemeItem theme) {
        this.adapter = adapter;
        this.theme = theme;
    }
}
