package com.melnovio.theme.personalized.home;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/** Starting apps and their details pages, for this profile. */
public final class LauncherAppsCompat {

    private final Context context;

    private LauncherAppsCompat(Context context) {
        this.context = context;
    }

    public static LauncherAppsCompat getInstance(Context context) {
        return new LauncherAppsCompat(context);
    }

    /** The system's page of the app (App info). */
    public void showAppDetails(ComponentName component, AppEntry2 user) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", component.getPackageName(), null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /** Starts the app's launcher activity (only this profile's apps are shown, so in this profile). */
    public void startActivityForProfile(ComponentName component, AppEntry2 user, Rect sourceBounds, Bundle opts) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setSourceBounds(sourceBounds);
        try {
            context.startActivity(intent, opts);
        } catch (SecurityException e) {
            throw new ActivityNotFoundException(e.getMessage());
        }
    }
}
