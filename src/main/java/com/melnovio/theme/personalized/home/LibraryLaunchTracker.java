/*
 * Process-wide singleton, created in a static block, that records each library launch. track reads
 * the stored last-launch and first-launch versions and writes the current version as the new last
 * launch. It sets the first launch only when none was stored, then caches the record for
 * getRecord.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

public final class LibraryLaunchTracker {
    private static LibraryLaunchTracker instance;
    LaunchVersionStore store;

    static {
        LibraryLaunchTracker.instance = new LibraryLaunchTracker();
    }

    private LibraryLaunchTracker() {
        super();
        this.store = new LaunchVersionStore();
    }

    public static LibraryLaunchTracker getInstance() {
        return LibraryLaunchTracker.instance;
    }

    public final void track(ConfigManager.LibraryInfo libraryInfo) {
        LaunchVersionStore versionStore = this.store;
        if(libraryInfo != null && !TextUtils.isEmpty(libraryInfo.getName())) {
            LaunchVersionStore.LaunchRecord record = versionStore.new LaunchRecord(((byte)0));
            record.currentVersion = libraryInfo.getVersion();
            // -1 marks a version never stored; the record keeps the values from before this
            // launch.
            record.lastLaunchVersion = versionStore.prefs.getIntValue(LaunchVersionStore.lastLaunchKey(libraryInfo), -1);
            record.firstLaunchVersion = versionStore.prefs.getIntValue(LaunchVersionStore.firstLaunchKey(libraryInfo), -1);
            versionStore.prefs.putIntNow(LaunchVersionStore.lastLaunchKey(libraryInfo), record.currentVersion);
            // Example: a first run at version 5 reads -1 for both, stores 5 as first and last, and
            // ends with first 5, last -1, current 5. A later run at version 6 gives first 5, last
            // 5, current 6.
            if(record.firstLaunchVersion < 0) {
                versionStore.prefs.putIntNow(LaunchVersionStore.firstLaunchKey(libraryInfo), record.currentVersion);
                record.firstLaunchVersion = record.currentVersion;
            }

            synchronized(versionStore) {
                versionStore.records.put(libraryInfo.getName(), record);
            }
        }
    }
}
