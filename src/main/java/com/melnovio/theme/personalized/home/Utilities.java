package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Intent and icon helpers for shortcuts that come from other apps. */
public final class Utilities {

    private Utilities() {
    }

    /** The intent the launcher itself uses to start an app's activity. */
    public static Intent makeLaunchIntent(ComponentName component) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(component)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    /** True when the intent only starts an app's main activity (no data, no extras). */
    public static boolean isLauncherAppTarget(Intent intent) {
        if (intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.getComponent() != null && intent.getCategories() != null
                && intent.getCategories().size() == 1 && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && intent.getData() == null) {
            return intent.getExtras() == null || intent.getExtras().keySet().isEmpty();
        }
        return false;
    }

    /** The shortcut's own bitmap, scaled to the launcher's icon size. */
    public static Bitmap createIconBitmap(Bitmap icon, Context context) {
        int size = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        if (icon.getWidth() == size && icon.getHeight() == size) {
            return icon;
        }
        return Bitmap.createScaledBitmap(icon, size, size, true);
    }

    /** The icon a shortcut names as a resource of its package (null: not found). */
    public static Bitmap createIconBitmapFromResource(String packageName, String resourceName, Context context) {
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(packageName);
            int id = res.getIdentifier(resourceName, null, null);
            Drawable d = id == 0 ? null : res.getDrawable(id, null);
            return d == null ? null : AppEnvironment.getInstance().labelLoader.toBitmap(d);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            return null;
        }
    }

    /** The text without leading and trailing white space (null stays null). */
    public static String trim(CharSequence s) {
        return s == null ? null : s.toString().trim();
    }
}
