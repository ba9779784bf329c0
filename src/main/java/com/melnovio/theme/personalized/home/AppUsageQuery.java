package com.melnovio.theme.personalized.home;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.tormerio.device.common.HSAppUsageInfo;

/**
 * The app-usage provider's query: for the packages in the selection ('a','b',...), each one's
 * share of the running apps' and of all apps' foreground time.
 */
public final class AppUsageQuery {

    private AppUsageQuery() {
    }

    public static Cursor query(String selection) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"package_name", "scoreInRunning", "scoreInAll"});
        UsageUtils.prepare();
        for (String packageName : parsePackages(selection)) {
            HSAppUsageInfo info = new HSAppUsageInfo(packageName);
            info.foregroundTime = UsageUtils.getUsageTime(packageName);
            UsageUtils.computeScore(info);
            UsageUtils.computeRanking(info);
            cursor.addRow(new Object[]{packageName, info.runningShare, info.totalShare});
        }
        return cursor;
    }

    /**
     * The package names of a selection written as quoted names separated by commas.
     */
    static String[] parsePackages(String selection) {
        if (selection == null || selection.trim().isEmpty()) {
            return new String[0];
        }
        String[] names = selection.split(",");
        for (int i = 0; i < names.length; i++) {
            names[i] = names[i].trim().replace("'", "");
        }
        return names;
    }
}
