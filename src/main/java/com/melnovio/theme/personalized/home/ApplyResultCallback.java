/*
 * After a theme apply, rebuilds the adapter's list so every row's button state is recomputed, and
 * sets the apply_theme_or_wallpaper flag unless the package has an online description.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;

final class ApplyResultCallback implements ThemeApplier.ThemeApplyListener
{
    private final ThemeListAdapter2 adapter;

    @Override
    public final void onApplied(final String themePackage, final Intent intent) {
        final ThemeListAdapter2 adapter = this.adapter;
        adapter.populateData();
        if (!OnlineDescriptionChecker.hasOnlineDescription(themePackage)) {
            FeatureFlags6.setFlag(adapter.context, "apply_theme_or_wallpaper", 1);
        }
    }

    ApplyResultCallback(final ThemeListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
