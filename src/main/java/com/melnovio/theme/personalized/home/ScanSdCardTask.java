/*
 * Walks the sdcard tree from rootPath on the monitor's handler thread and passes each .apk file,
 * matched case-insensitively, to refreshMediaIndex. Two parallel lists act as a stack of pending
 * entries and their depths. Children are inserted at the front in listing order, so the walk is
 * depth-first. Exceptions are swallowed per entry, so one unreadable entry does not end the scan.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// depth-limited walk of the sdcard that refreshes the media index of every apk found
final class ScanSdCardTask implements Runnable {
    final SdCardMonitorMgr monitor;
    final String rootPath;

    ScanSdCardTask(SdCardMonitorMgr monitor, String rootPath) {
        this.monitor = monitor;
        this.rootPath = rootPath;
    }

    @Override
    public final void run() {
        SdCardMonitorMgr sdcardMgr = this.monitor;
        String rootPath = this.rootPath;
        if (!TextUtils.isEmpty(rootPath)) {
            List<File> files = new ArrayList<>();
            // Holds the depth of the entry at the same index in files; both lists are always added
            // to and removed from together.
            List<Integer> nHeights = new ArrayList<>();
            files.add(new File(rootPath));
            nHeights.add(0);
            while (!files.isEmpty()) {
                File file = files.remove(0);
                int nHeight = nHeights.remove(0);
                try {
                    if (file.exists()) {
                        if (file.isFile()) {
                            if (file.getName().toLowerCase().endsWith(".apk")) {
                                SdCardMonitorMgr.refreshMediaIndex(file);
                            }
                        } else {
                            int childHeight = nHeight + 1;
                            // Only directories below depth 5 are listed. In /root/a/b/c/d/x.apk, d
                            // has depth 4, so x.apk gets depth 5 and is found, while a directory
                            // at depth 5 is never opened.
                            if (file.isDirectory() && childHeight <= 5) {
                                File[] listFiles = file.listFiles();
                                if (listFiles == null) {
                                    // A directory that cannot be listed yields null and is
                                    // skipped; continue also skips the started check for this
                                    // entry.
                                    continue;
                                } else {
                                    int length = listFiles.length;
                                    for (int i = 0; i < length; i++) {
                                        files.add(i, listFiles[i]);
                                        nHeights.add(i, childHeight);
                                    }
                                }
                            }
                            // stop scanning once monitoring has been stopped
                            if (!sdcardMgr.started) {
                                nHeights.clear();
                                files.clear();
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }
}
