package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/** Uninstalling a desktop app through the system, and telling system apps apart. */
public final class PackageHelper {
    /** Set in an app item's flags when the app was installed by the user (so it can go). */
    public static final int FLAG_DOWNLOADED = 1;

    private PackageHelper() {
    }

    /**
     * Opens the system's uninstall screen for the component's package. A system app (no downloaded
     * flag) cannot be uninstalled: a toast says so and false comes back.
     */
    public static boolean startUninstall(Context context, ComponentName component, int flags, AppEntry2 user) {
        if ((flags & FLAG_DOWNLOADED) == 0) {
            ToastUtils.show(R.string.uninstall_system_app, 0);
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_DELETE,
                Uri.fromParts("package", component.getPackageName(), component.getClassName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        if (user != null) {
            intent.putExtra(Intent.EXTRA_USER, user.user);
        }
        context.startActivity(intent);
        return true;
    }

    /** Whether the app the intent starts is part of the system image. */
    public static boolean isSystemApp(Context context, Intent intent) {
        String packageName = intent.getComponent() != null ? intent.getComponent().getPackageName()
                : intent.getPackage();
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
