package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Reads resources by name from an installed theme APK (or this app's own package), through the
 * package's own context. A missing resource throws Resources.NotFoundException.
 */
public final class ThemePackage {
    public final String packageName;
    public final Resources resources;

    private ThemePackage(String packageName, Resources resources) {
        this.packageName = packageName;
        this.resources = resources;
    }

    /** null when the package is not installed. */
    public static ThemePackage of(Context context, String packageName) {
        try {
            Context packageContext = context.getPackageName().equals(packageName)
                    ? context : context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            return new ThemePackage(packageName, packageContext.getResources());
        } catch (PackageManager.NameNotFoundException | SecurityException e) {
            return null;
        }
    }

    /** 0 when the package has no such resource. */
    public int getIdentifier(String name, String type) {
        return resources.getIdentifier(name, type, packageName);
    }

    private int require(String name, String type) {
        int id = getIdentifier(name, type);
        if (id == 0) {
            throw new Resources.NotFoundException(packageName + ":" + type + "/" + name);
        }
        return id;
    }

    public Drawable getDrawable(String name) {
        return resources.getDrawable(require(name, "drawable"));
    }

    public int getInteger(String name) {
        return resources.getInteger(require(name, "integer"));
    }

    public String getString(String name, String defaultValue) {
        int id = getIdentifier(name, "string");
        return id == 0 ? defaultValue : resources.getString(id);
    }
}
