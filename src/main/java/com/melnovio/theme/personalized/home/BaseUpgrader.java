package com.melnovio.theme.personalized.home;

import android.content.Context;

/**
 * One-time migrations between app versions. upgrade() compares the version this upgrader last ran
 * at (the version run before this one, the first time) with the current one, and calls
 * onVersionChanged when they differ.
 */
public abstract class BaseUpgrader {
    protected final Context context;

    protected BaseUpgrader(Context context) {
        this.context = context;
    }

    public final void upgrade() {
        PrefsManager prefs = PrefsManager.getInstance(AppContext.DEFAULT);
        String key = "upgraded_version:" + getClass().getName();
        int oldVersion = prefs.getInt(key, AppContext.trackedVersion.versionCode);
        int newVersion = AppContext.currentVersion.versionCode;
        if (oldVersion != newVersion) {
            onVersionChanged(oldVersion, newVersion);
        }
        prefs.putInt(key, newVersion);
    }

    protected abstract void onVersionChanged(int oldVersion, int newVersion);
}
