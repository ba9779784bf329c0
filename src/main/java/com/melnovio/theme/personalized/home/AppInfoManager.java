package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.AlarmClock;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds HSAppInfo objects for installed packages from the PackageManager, with the kind flags
 * that HSAppFilter tests, and lists the installed apps that pass a filter.
 */
public final class AppInfoManager {

    public static final class Holder {
        private static final AppInfoManager instance = new AppInfoManager();

        public static AppInfoManager get() {
            return instance;
        }
    }

    private AppInfoManager() {
    }

    /**
     * True when the package is installed and passes the filter (a null filter passes all).
     */
    public boolean isValid(final String packageName, final HSAppFilter filter) {
        final HSAppInfo info = createAppInfo(HSAppInfo.class, packageName);
        return info != null && (filter == null || filter.isExcluded(info));
    }

    /**
     * Null when the package is not installed or the class can't be built.
     */
    public <T extends HSAppInfo> T createAppInfo(final Class<T> tClass, final String packageName) {
        final PackageManager pm = AppContext.getAppContext().getPackageManager();
        try {
            return build(tClass, pm.getApplicationInfo(packageName, 0), new Kinds(pm));
        } catch (Exception e) {
            return null;
        }
    }

    public <T extends HSAppInfo> ArrayList<T> listInstalledApps(final Class<T> tClass, final HSAppFilter filter) {
        final ArrayList<T> apps = new ArrayList<>();
        final PackageManager pm = AppContext.getAppContext().getPackageManager();
        final Kinds kinds = new Kinds(pm);
        for (ApplicationInfo ai : pm.getInstalledApplications(0)) {
            try {
                final T info = build(tClass, ai, kinds);
                if (filter == null || filter.isExcluded(info)) {
                    apps.add(info);
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        return apps;
    }

    private <T extends HSAppInfo> T build(final Class<T> tClass, final ApplicationInfo ai, final Kinds kinds) throws Exception {
        final PackageManager pm = AppContext.getAppContext().getPackageManager();
        final T info = tClass.newInstance();
        info.setPackageName(ai.packageName);
        final CharSequence label = ai.loadLabel(pm);
        info.setAppName(label == null ? ai.packageName : label.toString());
        info.setUid(ai.uid);
        info.launchable = pm.getLaunchIntentForPackage(ai.packageName) != null;
        info.sysApp = (ai.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
        info.launcherApp = kinds.launchers.contains(ai.packageName);
        info.inputApp = kinds.inputs.contains(ai.packageName);
        info.alarmApp = kinds.alarms.contains(ai.packageName);
        info.musicPlayer = kinds.players.contains(ai.packageName);
        return info;
    }

    /**
     * The packages that answer the home, alarm and audio intents, and the input methods.
     */
    private static final class Kinds {
        final Set<String> launchers;
        final Set<String> alarms;
        final Set<String> players;
        final Set<String> inputs = new HashSet<>();

        Kinds(final PackageManager pm) {
            launchers = resolve(pm, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
            alarms = resolve(pm, new Intent(AlarmClock.ACTION_SET_ALARM));
            final Intent audio = new Intent(Intent.ACTION_VIEW);
            audio.setDataAndType(android.net.Uri.parse("file:///a.mp3"), "audio/*");
            players = resolve(pm, audio);
            final InputMethodManager imm = (InputMethodManager) AppContext.getAppContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                for (InputMethodInfo imi : imm.getInputMethodList()) {
                    inputs.add(imi.getPackageName());
                }
            }
        }

        private static Set<String> resolve(final PackageManager pm, final Intent intent) {
            final Set<String> set = new HashSet<>();
            final List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            if (list != null) {
                for (ResolveInfo ri : list) {
                    set.add(ri.activityInfo.packageName);
                }
            }
            return set;
        }
    }
}
