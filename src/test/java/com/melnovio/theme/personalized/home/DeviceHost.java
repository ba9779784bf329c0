package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Process;
import android.os.SystemClock;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's side of the start command (AppRunner): its clock, and the launchable apps installed
 * on it (-Dapp.apps=package/Label,...), in the package manager and in LauncherApps, which Robolectric
 * keeps apart.
 */
final class DeviceHost {

    private DeviceHost() {
    }

    /**
     * The app's Application as the device starts it: the device's clock reads the wall time (Robolectric's
     * clock, which the app's instrumented classes read for System.currentTimeMillis(), starts near 0),
     * and the app was installed just now.
     */
    public static class StartedApplication extends LauncherApplication {
        @Override
        protected void attachBaseContext(Context base) {
            SystemClock.setCurrentTimeMillis(new Date().getTime());
            super.attachBaseContext(base);
        }

        @Override
        public void onCreate() {
            PackageInfo self = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
            self.firstInstallTime = SystemClock.uptimeMillis(); // the device clock reads the wall time
            self.lastUpdateTime = self.firstInstallTime;
            PhoneHost.setUp(this);
            super.onCreate();
        }
    }

    /** Installs each package/Label as a launchable app with a main activity package.Main. */
    static void installApps(Context app, String spec) {
        for (String entry : spec.split(",")) {
            entry = entry.trim();
            if (entry.isEmpty()) {
                continue;
            }
            int slash = entry.indexOf('/');
            String pkg = slash < 0 ? entry : entry.substring(0, slash);
            String label = slash < 0 ? pkg : entry.substring(slash + 1);
            ApplicationInfo appInfo = new ApplicationInfo();
            appInfo.packageName = pkg;
            appInfo.name = label;
            appInfo.nonLocalizedLabel = label;
            appInfo.enabled = true;
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = appInfo;
            shadowOf(app.getPackageManager()).installPackage(info);
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            ActivityInfo activity = shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            activity.nonLocalizedLabel = label;
            activity.exported = true;
            if (activity.applicationInfo == null) {
                activity.applicationInfo = appInfo;
            }
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
            // Each app's icon is a plain disc of its own colour.
            ShapeDrawable icon = new ShapeDrawable(new OvalShape());
            float[] hsv = {(pkg.hashCode() & 0x7fffffff) % 360, 0.6f, 0.85f};
            icon.getPaint().setColor(Color.HSVToColor(hsv));
            icon.setIntrinsicWidth(96);
            icon.setIntrinsicHeight(96);
            shadowOf(app.getPackageManager()).setApplicationIcon(pkg, icon);
            shadowOf(app.getPackageManager()).addActivityIcon(main, icon);

            LauncherApps launcherApps = app.getSystemService(LauncherApps.class);
            shadowOf(launcherApps).addEnabledPackage(Process.myUserHandle(), pkg);
            shadowOf(launcherApps).addApplicationInfo(Process.myUserHandle(), pkg, appInfo);
            shadowOf(launcherApps).addActivity(Process.myUserHandle(),
                    ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                            ClassParameter.from(Context.class, app),
                            ClassParameter.from(LauncherActivityInfoInternal.class,
                                    new LauncherActivityInfoInternal(activity, null, Process.myUserHandle()))));
        }
    }
}
