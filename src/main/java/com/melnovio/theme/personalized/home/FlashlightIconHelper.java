/*
 * Picks a flashlight icon for the on or off state. It prefers a drawable from the current theme's
 * package, falls back to the app's bundled drawable, and hands the result to IconLoadTask to be
 * shadowed and shown on the target view.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.melnovio.theme.personalized.home.desktop.BubbleTextView;

public final class FlashlightIconHelper {

    public static void applyIcon(DesktopLauncher activity, BubbleTextView target, boolean isOn) {
        if (target == null) {
            return;
        }
        ThemeItem theme = AppEnvironment.getInstance().themeState.currentTheme;
        ThemePackage currentTheme = theme == null ? null : ThemePackage.of(activity, theme.packageName);
        String iconName = isOn ? "ic_flashlight_on" : "ic_flashlight";
        Drawable customIcon = null;
        // getIdentifier returns 0 when the theme package has no drawable with that name, so the
        // theme is only asked for icons it defines.
        if (currentTheme != null && currentTheme.getIdentifier(iconName, "drawable") != 0) {
            customIcon = currentTheme.getDrawable(iconName);
        }
        if (customIcon == null) {
            customIcon = isOn ? ContextCompat.getDrawable(activity, R.drawable.ic_flashlight_on) : ContextCompat.getDrawable(activity, R.drawable.ic_flashlight);
        }
        ThreadUtils.execute(new IconLoadTask(customIcon, activity, target));
    }
}
