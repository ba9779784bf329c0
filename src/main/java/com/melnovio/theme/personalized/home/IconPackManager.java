package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.UserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The launcher's icon choices, kept in the icon_pack table of the icon database: per app, the
 * launcher's icon (enabled) or the system one, and a downloaded feature icon. Tasks run on its
 * own handler thread; changes are posted as icon_pack_updated_icons.
 */
public final class IconPackManager {
    public final Handler handler;
    /** The feature icon download in progress, if any. */
    public LoaderTask loader;
    private final Context context;

    /** Told of each app's icon choice as it is loaded, then of the end. */
    public interface IconPackListener {
        void onIconLoaded(IconPackItem item);

        void onLoadComplete();
    }

    public IconPackManager(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread("icon-pack");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    private long profileId(AppEntry2 user) {
        return ((UserManager) context.getSystemService(Context.USER_SERVICE)).getSerialNumberForUser(user.user);
    }

    /** Whether the app uses the launcher's icon: true unless its row says otherwise. */
    private boolean isEnabled(SQLiteDatabase db, ComponentName name, long profile) {
        try (Cursor cursor = db.query("icon_pack", new String[]{"enabled"}, "componentName=? AND profileId=?",
                new String[]{name.flattenToString(), String.valueOf(profile)}, null, null, null)) {
            return !cursor.moveToFirst() || cursor.getInt(0) != 0;
        }
    }

    private IconPackEntry store(SQLiteDatabase db, ComponentName name, AppEntry2 user, boolean enabled, String imageSrc) {
        ContentValues values = new ContentValues();
        values.put("componentName", name.flattenToString());
        values.put("profileId", profileId(user));
        values.put("enabled", enabled ? 1 : 0);
        if (imageSrc != null) {
            values.put("imageSrc", imageSrc);
        }
        if (db.update("icon_pack", values, "componentName=? AND profileId=?",
                new String[]{name.flattenToString(), String.valueOf(profileId(user))}) == 0) {
            db.insert("icon_pack", null, values);
        }
        return new IconPackEntry(name, user, enabled, imageSrc);
    }

    private static void postUpdated(List<IconPackEntry> entries) {
        Event event = new Event();
        event.put("updated_icons", entries.toArray());
        EventBus.post("icon_pack_updated_icons", event);
    }

    /** Reads each app's label, icon and current choice. */
    public final class LoadIconsTask implements Runnable {
        private final List<ResolveInfo> apps;
        private final AppEntry2 user;
        private final IconPackListener listener;

        public LoadIconsTask(List<ResolveInfo> apps, AppEntry2 user, IconPackListener listener) {
            this.apps = apps;
            this.user = user;
            this.listener = listener;
        }

        @Override
        public void run() {
            PackageManager pm = context.getPackageManager();
            SQLiteDatabase db = BaseIconCache.database.getReadableDatabase();
            long profile = profileId(user);
            for (ResolveInfo app : apps) {
                IconPackItem item = new IconPackItem();
                item.componentName = new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
                item.label = String.valueOf(app.loadLabel(pm));
                item.icon = app.loadIcon(pm);
                item.defaultIcon = item.icon;
                item.enabled = isEnabled(db, item.componentName, profile);
                listener.onIconLoaded(item);
            }
            listener.onLoadComplete();
        }
    }

    /** Stores the apps that take the launcher's icon and those that take the system's. */
    public final class ApplyIconsTask implements Runnable {
        private final Set<ComponentName> enabled;
        private final AppEntry2 user;
        private final Set<ComponentName> disabled;

        public ApplyIconsTask(Set<ComponentName> enabled, AppEntry2 user, Set<ComponentName> disabled) {
            this.enabled = enabled;
            this.user = user;
            this.disabled = disabled;
        }

        @Override
        public void run() {
            SQLiteDatabase db = BaseIconCache.database.getWritableDatabase();
            List<IconPackEntry> entries = new ArrayList<>();
            for (ComponentName name : enabled) {
                entries.add(store(db, name, user, true, null));
            }
            for (ComponentName name : disabled) {
                entries.add(store(db, name, user, false, null));
            }
            postUpdated(entries);
        }
    }

    /** Downloads a feature's icon and makes it the app's picture; a cancelled load stores nothing. */
    public final class LoaderTask implements Runnable {
        public volatile boolean cancelled;
        private final ComponentName componentName;
        private final String url;

        public LoaderTask(ComponentName componentName, String url) {
            this.componentName = componentName;
            this.url = url;
        }

        @Override
        public void run() {
            File file = new File(new File(context.getFilesDir(), "feature_icons"), componentName.getClassName() + ".png");
            try {
                file.getParentFile().mkdirs();
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
                return;
            }
            if (!cancelled) {
                SQLiteDatabase db = BaseIconCache.database.getWritableDatabase();
                List<IconPackEntry> entries = new ArrayList<>();
                entries.add(store(db, componentName, AppEntry2.myUserHandle(), true, file.getAbsolutePath()));
                postUpdated(entries);
            }
        }
    }
}
