/*
 * Keeps, per library name, the versions seen at first launch, at last launch and now. They are
 * held in memory for this process and as integers in a named preferences file. lastLaunchKey and
 * firstLaunchKey build the preference keys from the library name. LibraryLaunchTracker.track fills
 * the records and writes the keys, and getRecord reads a record back under this object's lock.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

final class LaunchVersionStore {
    final class LaunchRecord {
        public int firstLaunchVersion;
        public int lastLaunchVersion;
        public int currentVersion;

        private LaunchRecord() {
            super();
        }

        LaunchRecord(byte b) {
            this();
        }
    }
    SharedPrefsHelper prefs;

    /**
     * Guarded by this store's monitor; track and getRecord both lock it.
     */
    Map<String, LaunchRecord> records;

    public LaunchVersionStore() {
        super();
        this.prefs = SharedPrefsHelper.create(AppContext.getAppContext(), "com.tormerio.commons.libraryconfig.LibrarySessionManager");
        this.records = new HashMap<>();
    }

    /**
     * Returns null for a null or unnamed library, or for one not recorded by track in this
     * process.
     */
    final LaunchRecord getRecord(ConfigManager.LibraryInfo libraryInfo) {
        LaunchRecord record = null;
        if(libraryInfo != null && !TextUtils.isEmpty(libraryInfo.getName())) {
            synchronized(this) {
                record = this.records.get(libraryInfo.getName());
            }
        }

        return record;
    }

    static String lastLaunchKey(ConfigManager.LibraryInfo libraryInfo) {
        return "Library_" + libraryInfo.getName() + "_LastLaunchVersion";
    }

    static String firstLaunchKey(ConfigManager.LibraryInfo libraryInfo) {
        return "Library_" + libraryInfo.getName() + "_FirstLaunchVersion";
    }
}
