package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.net.URISyntaxException;

/**
 * An app in the all-apps drawer: its launcher activity, label and icon. makeShortcut turns it
 * into a desktop shortcut.
 */
public class AppInfo extends ItemInfo2 {

    public ComponentName componentName;
    public Intent intent;
    public Bitmap iconBitmap;
    /** When the app was last in the foreground (usage stats; 0: unknown). */
    public long lastLaunchTime;

    public AppInfo() {
        itemType = 0;
    }

    public AppInfo(Context context, ResolveInfo ri, AppEntry2 user) {
        this();
        componentName = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        intent = makeLaunchIntent(componentName);
        title = ri.loadLabel(context.getPackageManager());
        this.user = user;
        initFlags(ri.activityInfo.applicationInfo);
    }

    /** From the system's activity list; the loader gives its icon. */
    public AppInfo(Context context, ActivityEntry entry, AppEntry2 user, AppLabelLoader loader) {
        this();
        componentName = entry.getComponentName();
        intent = makeLaunchIntent(componentName);
        title = entry.getLabel();
        this.user = user;
        iconBitmap = loader.getIcon(intent, user);
        initFlags(entry.getApplicationInfo());
    }

    /** From a saved intent URI; an intent without a component is refused. */
    public AppInfo(Context context, String intentUri, AppEntry2 user) throws URISyntaxException, AppInfoException {
        this();
        intent = Intent.parseUri(intentUri, 0);
        componentName = intent.getComponent();
        if (componentName == null) {
            throw new AppInfoException("No component in " + intentUri);
        }
        this.user = user;
        ResolveInfo ri = context.getPackageManager().resolveActivity(intent, 0);
        title = ri == null ? componentName.getClassName() : ri.loadLabel(context.getPackageManager());
        if (ri != null) {
            initFlags(ri.activityInfo.applicationInfo);
        }
    }

    /** An app the user installed (not part of the system image) can be uninstalled: it is flagged downloaded. */
    private void initFlags(ApplicationInfo info) {
        if (info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            flags |= PackageHelper.FLAG_DOWNLOADED;
        }
    }

    public static Intent makeLaunchIntent(ComponentName cn) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public Intent getIntent(Context context) {
        return intent;
    }

    @Override
    public ComponentName getTargetComponent() {
        return componentName;
    }

    /** The component in short form; it keys the drawer's ranks and lists. */
    public String getKey() {
        return componentName == null ? null : componentName.flattenToShortString();
    }

    public String getComponentPackageName() {
        return componentName == null ? null : componentName.getPackageName();
    }

    public boolean matches(AppInfo2 shortcut) {
        return componentName != null && componentName.equals(shortcut.getTargetComponent())
                && user.equals(shortcut.user);
    }

    public AppInfo2 makeShortcut() {
        AppInfo2 shortcut = new AppInfo2();
        shortcut.itemType = 0;
        shortcut.title = title;
        shortcut.intent = new Intent(intent);
        shortcut.componentName = componentName;
        shortcut.iconBitmap = iconBitmap;
        shortcut.user = user;
        shortcut.flags = flags;
        return shortcut;
    }

    public static final class AppInfoException extends Exception {
        public AppInfoException(String message) {
            super(message);
        }
    }
}
