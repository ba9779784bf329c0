/*
 * Handles a tap on the app drawer picture by reading the current picture name and type from
 * ThemeEntranceHelper into the owning SearchBarController's themeName and fallbackType fields,
 * then opening a theme or wallpaper screen. The name takes precedence, and the type is consulted
 * only when the name is empty. startWallpaperActivity later reads fallbackType from the same
 * controller fields.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;
import com.melnovio.theme.personalized.home.customize.activity.ThemeOnlineActivity;

final class AppDrawerPicClickListener implements View.OnClickListener
{
    private final SearchBarController owner;
    
    AppDrawerPicClickListener(final SearchBarController owner
    ) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final View view) {
        final SearchBarController owner = this.owner;
        // Both fields are refreshed on every click, so startWallpaperActivity logs the type that
        // was current at this tap.
        owner.themeName = ThemeEntranceHelper.getCurrentPicName();
        owner.fallbackType = ThemeEntranceHelper.getTypeName();
        if (!TextUtils.isEmpty(owner.themeName) || !TextUtils.isEmpty(owner.fallbackType)) {
            if (!TextUtils.isEmpty(owner.themeName)) {
                // A "com." name is treated as a theme package. A name with none of the three
                // prefixes opens nothing.
                if (owner.themeName.startsWith("com.")) {
                    ThemeEntryTracker.trackEntry(owner.themeName, "AppDrawer");
                    final Intent intent = ThemeOnlineActivity.createIntent(owner.context, owner.themeName, "AppDrawerPic", true);
                    owner.context.startActivity(intent);
                    Analytics.logEvent("Theme_AppDrawerPic_Clicked", new String[] { "PackageName", owner.themeName });
                }
                else if (owner.themeName.startsWith("3d_")) {
                    // The prefix is stripped before it is passed on, e.g. "3d_sky" preselects the
                    // wallpaper item "sky".
                    owner.startWallpaperActivity("AppDrawerPic_3DWallpaper", owner.themeName.substring("3d_".length()));
                }
                else if (owner.themeName.startsWith("live_")) {
                    owner.startWallpaperActivity("AppDrawerPic_liveWallpaper", owner.themeName.substring("live_".length()));
                }
            }
            else if (!TextUtils.isEmpty(owner.fallbackType)) {
                final String fallbackType = owner.fallbackType;
                // Type values must match exactly, including case and spaces. Any other value does
                // nothing.
                switch (fallbackType) {
                    case "default": {
                        PrefsManager.getInstance().putLong("theme_entry_click_time", System.currentTimeMillis());
                        final Intent intent = CustomizeActivity.createIntent(owner.context, "From AppDrawerPic", 0, true);
                        intent.putExtra("theme_tab", 1);
                        owner.context.startActivity(intent);
                        Analytics.logEvent("Theme_AppDrawerPic_Clicked", new String[] { "PackageName", "default" });
                        break;
                    }
                    case "wallpaper": {
                        // With an empty item name, startWallpaperActivity logs fallbackType, here
                        // "wallpaper".
                        owner.startWallpaperActivity("AppDrawerPic_Wallpaper", "");
                        break;
                    }
                    case "live wallpaper": {
                        owner.startWallpaperActivity("AppDrawerPic_liveWallpaper", "");
                        break;
                    }
                    case "3D wallpaper": {
                        owner.startWallpaperActivity("AppDrawerPic_3DWallpaper", "");
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }
}
