package com.melnovio.theme.personalized.home;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.provider.MediaStore;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.google.common.collect.Multimap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentProvider;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The device's side of the start command (AppRunner): its clock; the launchable apps installed on it
 * (-Dapp.apps=package/Label,...), in the package manager and in LauncherApps, which Robolectric keeps
 * apart; the files on its storage (-Dapp.files=path:MB,...), indexed by the media provider
 * (MediaStoreStandIn); the apps' running processes and their memory (-Dapp.running=package:MB,...);
 * its battery (-Dapp.battery=LEVEL[,TEMP_C]), charger (plug:) and screen (screen:); its locale and SIM
 * country (-Dapp.locale=de-DE); the usage stats of the apps in front.
 */
final class DeviceHost {

    /** Each installed app's own user id, as Android gives one to each from 10000 on. */
    private static int nextUid = Process.FIRST_APPLICATION_UID + 100;
    /** The widget providers of -Dapp.widgets, whose app is StandInProvider. */
    private static final Set<ComponentName> standInProviders = new HashSet<>();
    /** The package in front and since when. */
    private static String front;
    private static long since;

    private DeviceHost() {
    }

    /**
     * The app's Application as the device starts it: the device's clock reads the wall time (Robolectric's
     * clock, which the app's instrumented classes read for System.currentTimeMillis(), starts near 0),
     * the app was installed just now, and the battery has its state. With -Dapp.process=NAME it starts
     * as the process <package>:NAME, as a device starts an activity of android:process=":NAME".
     */
    public static class StartedApplication extends LauncherApplication {
        @Override
        protected void attachBaseContext(Context base) {
            SystemClock.setCurrentTimeMillis(new Date().getTime());
            String process = System.getProperty("app.process", "");
            if (!process.isEmpty()) {
                ShadowApplication.setProcessName(base.getPackageName() + ":" + process);
            }
            super.attachBaseContext(base);
        }

        @Override
        public void onCreate() {
            PackageInfo self = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
            self.firstInstallTime = SystemClock.uptimeMillis(); // the device clock reads the wall time
            self.lastUpdateTime = self.firstInstallTime;
            battery(this, 0);
            String tag = System.getProperty("app.locale", "");
            if (!tag.isEmpty()) { // the device's language and country, its SIM's and network's country
                Locale locale = Locale.forLanguageTag(tag);
                Locale.setDefault(locale);
                RuntimeEnvironment.setQualifiers("+" + locale.getLanguage() + "-r" + locale.getCountry());
                TelephonyManager telephony = getSystemService(TelephonyManager.class);
                shadowOf(telephony).setSimCountryIso(locale.getCountry().toLowerCase(Locale.ROOT));
                shadowOf(telephony).setNetworkCountryIso(locale.getCountry().toLowerCase(Locale.ROOT));
            }
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // its storage, standard folders in it
            for (String dir : Environment.STANDARD_DIRECTORIES) {
                new File(Environment.getExternalStorageDirectory(), dir).mkdirs();
            }
            PhoneHost.setUp(this);
            super.onCreate();
        }
    }

    /** The app's other processes that run (<package>:NAME). */
    private static final Set<String> processes = new HashSet<>();

    /**
     * A provider of the app that the manifest puts in another process (android:process=":work") is
     * made when it is first reached (Robolectric makes the main process's own at the start): the
     * device starts that process then, so the app's Application starts as it, beside the main one
     * (LauncherApplication's start for that process, as with -Dapp.process); the main one's statics
     * (AppContext's application and process name) stay its own.
     */
    @Implements(ContentProvider.class)
    public static class OtherProcesses extends ShadowContentProvider {
        @RealObject
        private ContentProvider provider;

        @Implementation
        protected void attachInfo(Context context, ProviderInfo info) {
            reflector(Attach.class, provider).attachInfo(context, info);
            if (info != null && info.processName != null && !info.processName.equals(info.applicationInfo.processName)
                    && processes.add(info.processName)) {
                startProcess(info.processName);
            }
        }
    }

    @ForType(ContentProvider.class)
    interface Attach {
        @Direct
        void attachInfo(Context context, ProviderInfo info);
    }

    private static void startProcess(String process) {
        Application main = RuntimeEnvironment.getApplication();
        AppContext instance = AppContext.instance;
        Context context = AppContext.context;
        Context appContext = AppContext.appContext;
        Context applicationContext = AppContext.applicationContext;
        Application held = AppHolder.application;
        String mainName = AppContext.getProcessName();
        ShadowApplication.setProcessName(process);
        try {
            LauncherApplication other = new LauncherApplication();
            other.attachBaseContext(main.getBaseContext());
            other.onCreate();
            System.out.println("(process started: " + process + ")");
        } finally {
            ShadowApplication.setProcessName(mainName);
            ReflectionHelpers.setStaticField(AppContext.class, "processName", mainName);
            AppContext.instance = instance;
            AppContext.context = context;
            AppContext.appContext = appContext;
            AppContext.applicationContext = applicationContext;
            AppHolder.application = held;
        }
    }

    /**
     * The battery's sticky state, which Android always holds: -Dapp.battery=LEVEL[,TEMP_C] (80 %, 30 °C
     * by default), plugged as given (0: not).
     */
    static void battery(Context app, int plugged) {
        String[] battery = System.getProperty("app.battery", "80,30").split(",");
        int temperature = (int) (Double.parseDouble(battery.length > 1 ? battery[1] : "30") * 10);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(battery[0].trim())).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, plugged == 0 ? BatteryManager.BATTERY_STATUS_DISCHARGING
                        : BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4000).putExtra(BatteryManager.EXTRA_PRESENT, true));
    }

    /**
     * The package in front changes: the usage stats get the event, and the one that leaves its time in
     * front since it came, as the device counts each app's use.
     */
    static void front(Context app, String pkg) {
        long now = SystemClock.uptimeMillis();
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        if (front != null && !front.equals(pkg)) {
            usage.addEvent(front, now, UsageEvents.Event.ACTIVITY_PAUSED);
            usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                    .setPackageName(front).setFirstTimeStamp(since).setLastTimeStamp(now).setLastTimeUsed(now)
                    .setTotalTimeInForeground(now - since).build());
        }
        if (!pkg.equals(front)) {
            front = pkg;
            since = now;
        }
        usage.addEvent(pkg, now, UsageEvents.Event.ACTIVITY_RESUMED);
    }

    /** plug:ac|usb|off: the charger goes in or out; the battery's state follows. */
    static void plug(Context app, String how) {
        int plugged = how.equals("ac") ? BatteryManager.BATTERY_PLUGGED_AC
                : how.equals("usb") ? BatteryManager.BATTERY_PLUGGED_USB : 0;
        battery(app, plugged);
        app.sendBroadcast(new Intent(plugged == 0 ? Intent.ACTION_POWER_DISCONNECTED : Intent.ACTION_POWER_CONNECTED));
    }

    /** battery:LEVEL: the battery's level (%) changes, the charger in or out as it was; its broadcast goes out. */
    static void level(Context app, String level) {
        String[] battery = System.getProperty("app.battery", "80,30").split(",");
        System.setProperty("app.battery", level + (battery.length > 1 ? "," + battery[1] : ""));
        battery(app, app.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)).getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
    }

    /**
     * screen:off|on: the screen goes off or on, as the power key does; with no secure keyguard the
     * user is present (USER_PRESENT) once it is on.
     */
    static void screen(Context app, String how) {
        boolean on = how.equals("on");
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(on);
        app.sendBroadcast(new Intent(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
        if (on && !app.getSystemService(KeyguardManager.class).isKeyguardSecure()) {
            // no secure lock to pass: the user is present at once, as Android tells after an unlock
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        }
    }

    /**
     * Installs each package/Label as a launchable app with a main activity package.Main;
     * package/Label=FILE.apk gives the app that APK's resources (a theme package); package/Label:home
     * is another home app (its main activity is a HOME one too).
     */
    static void installApps(Context app, String spec) {
        for (String entry : spec.split(",")) {
            entry = entry.trim();
            if (entry.isEmpty()) {
                continue;
            }
            String apk = entry.contains("=") ? new java.io.File(entry.substring(entry.indexOf('=') + 1)).getAbsolutePath() : null;
            entry = entry.contains("=") ? entry.substring(0, entry.indexOf('=')) : entry;
            boolean home = entry.endsWith(":home");
            entry = home ? entry.substring(0, entry.length() - 5) : entry;
            int slash = entry.indexOf('/');
            String pkg = slash < 0 ? entry : entry.substring(0, slash);
            String label = slash < 0 ? pkg : entry.substring(slash + 1);
            ApplicationInfo appInfo = new ApplicationInfo();
            appInfo.packageName = pkg;
            appInfo.name = label;
            appInfo.nonLocalizedLabel = label;
            appInfo.enabled = true;
            appInfo.uid = nextUid++;
            appInfo.sourceDir = apk;
            appInfo.publicSourceDir = apk;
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
            if (home) { // another home app: its main activity answers the Home key too
                filter = new IntentFilter(Intent.ACTION_MAIN);
                filter.addCategory(Intent.CATEGORY_HOME);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
            }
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

    /**
     * -Dapp.widgets=PKG/Label,...: each app (installed as with -Dapp.apps unless it is) has an
     * app-widget provider PKG.Widget of that label, 2x1 cells, that the launcher is allowed to bind.
     */
    static void installWidgets(Context app, String spec) throws PackageManager.NameNotFoundException {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        shadowOf(widgets).setAllowedToBindAppWidgets(true);
        for (String entry : spec.split(",")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            String[] pkgLabel = entry.trim().split("/", 2);
            if (app.getPackageManager().getLaunchIntentForPackage(pkgLabel[0]) == null) {
                installApps(app, entry);
            }
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(pkgLabel[0], pkgLabel[0] + ".Widget");
            info.providerInfo = new ActivityInfo();
            info.providerInfo.packageName = pkgLabel[0];
            info.providerInfo.name = info.provider.getClassName();
            info.providerInfo.nonLocalizedLabel = info.label = pkgLabel[pkgLabel.length - 1];
            info.providerInfo.applicationInfo = app.getPackageManager().getApplicationInfo(pkgLabel[0], 0);
            float density = app.getResources().getDisplayMetrics().density;
            info.minWidth = (int) (110 * density);
            info.minHeight = (int) (40 * density);
            info.initialLayout = android.R.layout.simple_list_item_1;
            shadowOf(widgets).addInstalledProvider(info);
            standInProviders.add(info.provider);
        }
    }

    /**
     * The app-widget service's side that Robolectric leaves out: a widget bound to a provider of
     * -Dapp.widgets has APPWIDGET_UPDATE sent to it, and the views a provider sends reach the host's
     * view of the widget, now and when the host makes it again.
     */
    @Implements(AppWidgetManager.class)
    public static class WidgetService extends ShadowAppWidgetManager {
        /** Each widget's last views, and the host's view of it. */
        private static final Map<Integer, RemoteViews> sent = new HashMap<>();
        private static final Map<Integer, AppWidgetHostView> hostViews = new HashMap<>();

        @Implementation
        protected boolean bindAppWidgetIdIfAllowed(int appWidgetId, ComponentName provider, Bundle options) {
            boolean bound = super.bindAppWidgetIdIfAllowed(appWidgetId, provider, options);
            if (bound && standInProviders.contains(provider)) {
                Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {appWidgetId});
                new Handler(Looper.getMainLooper()).post(
                        () -> new StandInProvider().onReceive(RuntimeEnvironment.getApplication(), update));
            }
            return bound;
        }

        @Implementation
        protected void updateAppWidget(int appWidgetId, RemoteViews views) {
            super.updateAppWidget(appWidgetId, views);
            sent.put(appWidgetId, views);
            if (hostViews.containsKey(appWidgetId)) {
                hostViews.get(appWidgetId).updateAppWidget(views);
            }
        }
    }

    /** The host's side of WidgetService: a widget's view it makes shows the views last sent. */
    @Implements(AppWidgetHost.class)
    public static class WidgetHostViews extends ShadowAppWidgetHost {
        @Implementation
        protected AppWidgetHostView createView(Context context, int appWidgetId, AppWidgetProviderInfo info) {
            AppWidgetHostView view = super.createView(context, appWidgetId, info);
            WidgetService.hostViews.put(appWidgetId, view);
            if (WidgetService.sent.containsKey(appWidgetId)) {
                view.updateAppWidget(WidgetService.sent.get(appWidgetId));
            }
            return view;
        }
    }

    /** The app of a provider of -Dapp.widgets: each widget bound to it shows its label on a dark tile. */
    public static class StandInProvider extends AppWidgetProvider {
        @Override
        public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
            for (int appWidgetId : appWidgetIds) {
                AppWidgetProviderInfo info = manager.getAppWidgetInfo(appWidgetId);
                RemoteViews views = new RemoteViews(context.getPackageName(), info.initialLayout);
                views.setTextViewText(android.R.id.text1, info.label);
                views.setTextColor(android.R.id.text1, Color.WHITE);
                views.setInt(android.R.id.text1, "setBackgroundColor", 0xFF37474F);
                manager.updateAppWidget(appWidgetId, views);
            }
        }
    }

    /** Puts each path:MB (or path=FILE) under external storage, as putFile does. */
    static void putFiles(Context app, String spec) throws IOException {
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
        for (String entry : spec.split(",")) {
            if (!entry.trim().isEmpty()) {
                putFile(app, entry.trim());
            }
        }
    }

    /**
     * A file lands on external storage (file:PATH:MB, or file:PATH=FILE for a copy of FILE): written
     * aside and moved in whole, as a download lands, so the storage watchers see it created; the media
     * scanner indexes it.
     */
    static void putFile(Context app, String entry) throws IOException {
        int eq = entry.indexOf('=');
        String path = eq < 0 ? entry : entry.substring(0, eq);
        int colon = path.lastIndexOf(':');
        File file = new File(Environment.getExternalStorageDirectory(), colon < 0 ? path : path.substring(0, colon));
        File part = new File(app.getCacheDir(), file.getName() + ".part");
        if (eq >= 0) {
            Files.copy(new File(entry.substring(eq + 1)).toPath(), part.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else {
            try (RandomAccessFile out = new RandomAccessFile(part, "rw")) {
                out.setLength((long) (Double.parseDouble(colon < 0 ? "1" : path.substring(colon + 1)) * 1024 * 1024));
            }
        }
        file.getParentFile().mkdirs();
        Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_size", file.length());
        app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
    }

    /**
     * uninstall:PKG: the app leaves the package manager and LauncherApps (its callbacks are told), and
     * Android sends ACTION_PACKAGE_REMOVED for it, not replacing.
     */
    static void uninstall(Context app, String pkg) throws Exception {
        int uid = app.getPackageManager().getApplicationInfo(pkg, 0).uid;
        shadowOf(app.getPackageManager()).removePackage(pkg);
        ReflectionHelpers.<Multimap<UserHandle, String>>getStaticField(ShadowLauncherApps.class, "enabledPackages")
                .remove(Process.myUserHandle(), pkg);
        ReflectionHelpers.<Multimap<UserHandle, LauncherActivityInfo>>getStaticField(ShadowLauncherApps.class, "activityList")
                .values().removeIf(activity -> activity.getComponentName().getPackageName().equals(pkg));
        ReflectionHelpers.<Map<UserHandle, Map<String, ApplicationInfo>>>getStaticField(ShadowLauncherApps.class,
                "applicationInfoList").get(Process.myUserHandle()).remove(pkg);
        shadowOf(app.getSystemService(LauncherApps.class)).notifyPackageRemoved(pkg);
        packageBroadcast(app, Intent.ACTION_PACKAGE_REMOVED, pkg, uid);
    }

    /**
     * install:PKG/Label: the app comes into the package manager and LauncherApps as with -Dapp.apps
     * (its callbacks are told), and Android sends ACTION_PACKAGE_ADDED for it, not replacing.
     */
    static void install(Context app, String entry) throws Exception {
        installApps(app, entry);
        String pkg = entry.split("/", 2)[0].trim();
        shadowOf(app.getSystemService(LauncherApps.class)).notifyPackageAdded(pkg);
        packageBroadcast(app, Intent.ACTION_PACKAGE_ADDED, pkg, app.getPackageManager().getApplicationInfo(pkg, 0).uid);
    }

    /** The package broadcast (package:PKG, EXTRA_UID, not replacing) to registered and manifest receivers. */
    private static void packageBroadcast(Context app, String action, String pkg, int uid) throws Exception {
        Intent intent = new Intent(action, Uri.fromParts("package", pkg, null))
                .putExtra(Intent.EXTRA_UID, uid).putExtra(Intent.EXTRA_REPLACING, false);
        app.sendBroadcast(intent);
        // Robolectric registers the manifest's receivers by their actions alone, so those whose filter
        // names the package: scheme get it here, by their manifest filter, as Android delivers it.
        for (ResolveInfo found : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(found.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, intent);
        }
    }

    /**
     * The device's ActivityManager with the apps' running processes (Robolectric's lists only this
     * one): each has a pid and its memory (PSS); killBackgroundProcesses and Process.killProcess end
     * them, and the free memory is what the system (1 GB of 4) and the running apps leave.
     */
    @Implements(ActivityManager.class)
    public static class RunningApps extends ShadowActivityManager {
        private static final long TOTAL = 4L << 30;
        /** Each running process by pid: its package and its memory in MB. The app's threads ask too. */
        private static final Map<Integer, Object[]> processes = new LinkedHashMap<>();

        static synchronized void start(Context app, String spec) {
            int pid = 20000;
            for (String entry : spec.split(",")) {
                entry = entry.trim();
                if (entry.isEmpty()) {
                    continue;
                }
                int colon = entry.lastIndexOf(':');
                processes.put(++pid, new Object[] {colon < 0 ? entry : entry.substring(0, colon),
                        colon < 0 ? 100 : Integer.parseInt(entry.substring(colon + 1))});
            }
            updateMemory(app);
        }

        /** The processes that Process.killProcess ended leave the list. */
        private static void dropKilled() {
            processes.keySet().removeIf(ShadowProcess::wasKilled);
        }

        private static void updateMemory(Context app) {
            dropKilled();
            long used = 1L << 30;
            for (Object[] process : processes.values()) {
                used += (long) (Integer) process[1] << 20;
            }
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            info.totalMem = TOTAL;
            info.availMem = Math.max(0, TOTAL - used);
            info.threshold = 256L << 20;
            info.lowMemory = info.availMem < info.threshold;
            ((ShadowActivityManager) shadowOf(app.getSystemService(ActivityManager.class))).setMemoryInfo(info);
        }

        @Implementation
        @Override
        protected List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
            List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
            List<ActivityManager.RunningAppProcessInfo> own = super.getRunningAppProcesses();
            if (own != null) {
                list.addAll(own);
            }
            synchronized (RunningApps.class) {
                dropKilled();
                for (Map.Entry<Integer, Object[]> process : processes.entrySet()) {
                    String pkg = (String) process.getValue()[0];
                    ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                            pkg, process.getKey(), new String[] {pkg});
                    info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
                    list.add(info);
                }
            }
            return list.isEmpty() ? null : list;
        }

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            synchronized (RunningApps.class) {
                for (int i = 0; i < pids.length; i++) {
                    infos[i] = new Debug.MemoryInfo();
                    Object[] process = processes.get(pids[i]);
                    infos[i].otherPss = process == null ? 0 : (Integer) process[1] * 1024; // in KB
                }
            }
            return infos;
        }

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            super.killBackgroundProcesses(packageName);
            synchronized (RunningApps.class) {
                processes.values().removeIf(process -> process[0].equals(packageName));
                updateMemory(RuntimeEnvironment.getApplication());
            }
        }
    }
}
