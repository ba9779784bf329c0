package com.melnovio.theme.personalized.home;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * The icon and label cache (IconCache): labels and icons of activities and packages, read from
 * the package manager once and kept in memory by component; the icon database (app_icons.db)
 * takes the rows that icon writes post.
 */
public class AppLabelLoader {

    private final Context context;
    private final int iconSize;
    private final HashMap<String, Entry> cache = new HashMap<>();
    private Bitmap defaultIcon;

    static final class Entry {
        CharSequence label;
        Bitmap icon;
    }

    public AppLabelLoader(Context context) {
        this.context = context.getApplicationContext();
        this.iconSize = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
    }

    private static String key(ComponentName cn, AppEntry2 user) {
        return cn.flattenToShortString() + "#" + user;
    }

    private synchronized Entry entry(ComponentName cn, AppEntry2 user) {
        String key = key(cn, user);
        Entry e = cache.get(key);
        if (e == null) {
            e = new Entry();
            PackageManager pm = context.getPackageManager();
            try {
                ActivityInfo ai = pm.getActivityInfo(cn, 0);
                e.label = ai.loadLabel(pm);
                e.icon = toBitmap(ai.loadIcon(pm));
            } catch (PackageManager.NameNotFoundException ex) {
                e.label = cn.getClassName();
                e.icon = getDefaultIcon(user);
            }
            cache.put(key, e);
        }
        return e;
    }

    Bitmap toBitmap(Drawable d) {
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            return Bitmap.createScaledBitmap(((BitmapDrawable) d).getBitmap(), iconSize, iconSize, true);
        }
        Bitmap b = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, iconSize, iconSize);
        d.draw(new Canvas(b));
        return b;
    }

    public synchronized Bitmap getDefaultIcon(AppEntry2 user) {
        if (defaultIcon == null) {
            defaultIcon = toBitmap(context.getPackageManager().getDefaultActivityIcon());
        }
        return defaultIcon;
    }

    public Bitmap getIcon(Intent intent, AppEntry2 user) {
        ComponentName cn = intent == null ? null : intent.getComponent();
        return cn == null ? getDefaultIcon(user) : entry(cn, user).icon;
    }

    /** The icon of a package's application, as a bitmap (the app lock reads its colours). */
    public Drawable getIcon(String packageName) {
        try {
            return new BitmapDrawable(context.getResources(), toBitmap(context.getPackageManager().getApplicationIcon(packageName)));
        } catch (PackageManager.NameNotFoundException e) {
            return new BitmapDrawable(context.getResources(), getDefaultIcon(AppEntry2.myUserHandle()));
        }
    }

    public CharSequence getTitle(Intent intent) {
        ComponentName cn = intent == null ? null : intent.getComponent();
        return cn == null ? null : entry(cn, AppEntry2.myUserHandle()).label;
    }

    /** The label of a package's application, or the package name. */
    public CharSequence getLabel(String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    public CharSequence loadLabel(AppInfo app) {
        return app.title != null ? app.title : getLabel(app.componentName.getPackageName());
    }

    public AppIconInfo loadItemInfo(String packageName) {
        Drawable icon = getIcon(packageName);
        return new AppIconInfo(toBitmap(icon), getLabel(packageName));
    }

    /** Reads the component's icon in the background, then runs done on the main thread. */
    public void loadIconAsync(ComponentName cn, AppEntry2 user, Runnable done) {
        new android.os.Handler(ComponentUid.getBackgroundLooper()).post(() -> {
            entry(cn, user);
            new android.os.Handler(android.os.Looper.getMainLooper()).post(done);
        });
    }

    /** Title and icon of a shortcut, from the activity its intent starts. */
    public void fillAppInfo(AppInfo2 info, Intent intent, AppEntry2 user) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            info.iconBitmap = getDefaultIcon(user);
            return;
        }
        Entry e = entry(cn, user);
        info.title = e.label;
        info.iconBitmap = e.icon;
    }

    public void loadIcon(AppInfo2 info, ComponentName cn, AppEntry2 user) {
        info.iconBitmap = cn == null ? getDefaultIcon(user) : entry(cn, user).icon;
    }

    /** A game shortcut has no activity here: it shows the default icon. */
    public void loadIcon(AppInfo2 info, String gameId, AppEntry2 user) {
        info.iconBitmap = getDefaultIcon(user);
    }

    /** The shortcut and the item linked to it (if any) take the app's current icon and title. */
    public void updateItem(AppInfo2 info, ItemInfo2 linked, AppEntry2 user) {
        removeComponent(info.getTargetComponent(), user);
        fillAppInfo(info, info.intent, user);
        if (linked instanceof AppInfo2) {
            ((AppInfo2) linked).iconBitmap = info.iconBitmap;
            linked.title = info.title;
        }
    }

    /** An app's item takes the activity's current label and icon; refresh drops the cached icon first. */
    public void updateItem(AppInfo app, ActivityEntry entry, boolean refresh) {
        if (refresh) {
            remove(app);
        }
        app.title = entry.getLabel();
        app.iconBitmap = getIcon(app.intent, app.user);
    }

    public synchronized void remove(AppInfo app) {
        removeComponent(app.componentName, app.user);
    }

    public synchronized void removeComponent(ComponentName cn, AppEntry2 user) {
        if (cn != null) {
            cache.remove(key(cn, user));
        }
    }

    /** Writes one row of the icon database's cache table. */
    public static void updateDatabase(ContentValues values) {
        SQLiteDatabase db = new IconDatabaseHelper(AppContext.getContext()).getWritableDatabase();
        try {
            db.insertWithOnConflict("cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            db.close();
        }
    }
}
