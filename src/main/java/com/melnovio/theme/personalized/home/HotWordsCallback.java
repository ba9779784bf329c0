/*
 * Builds the local-apps string for a SearchRecyclerView and sends it to the view's
 * localAppsHandler as message what 1, under the key "param.local.apps". Apps come first from the
 * launcher statistics provider, newest modified first, one per package. The list is then topped up
 * from TextCodec.getActivities with packages not yet in the string. The launcher's own package and
 * components in HideAppsPrefs' hidden list are left out. The result is a run of title,package;
 * entries.
 */
package com.melnovio.theme.personalized.home;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Message;

import com.melnovio.theme.personalized.home.desktop.search.SearchRecyclerView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class HotWordsCallback implements Runnable {
    private final SearchRecyclerView recyclerView;

    @Override // java.lang.Runnable
    public final void run() {
        SearchRecyclerView searchRecyclerView = this.recyclerView;
        List<String> hiddenPackages = HideAppsPrefs.getHiddenPackages();
        ContentResolver contentResolver = searchRecyclerView.getContext().getContentResolver();
        Cursor cursor;
        try {
            // A null cursor or an SQLiteException ends the run without sending any message.
            cursor = contentResolver.query(LauncherContract.StatisticsColumns.uri, null, null, null, "modified DESC");
            if (cursor == null) {
                return;
            }
        } catch (SQLiteException e) {
            return;
        }
        ArrayList<AppInfo> recentApps = new ArrayList<>();
        try {
            Set<String> seenPackages = new HashSet<>();
            AppEntry2 appEntry = AppEntry2.myUserHandle();
            recentApps.clear();
            while (cursor.moveToNext()) {
                StatisticsRecords.AppCursorRow appCursorRow = new StatisticsRecords.AppCursorRow(cursor);
                AppInfo appInfo;
                try {
                    appInfo = new AppInfo(searchRecyclerView.getContext(), appCursorRow.intent, appEntry);
                } catch (URISyntaxException | AppInfo.AppInfoException e) {
                    continue;
                }
                String packageName = appInfo.componentName.getPackageName();
                // Rows arrive in modified DESC order, so the kept row for each package is its most
                // recently modified one.
                if (!seenPackages.contains(packageName)) {
                    seenPackages.add(packageName);
                    recentApps.add(appInfo);
                }
            }
        } finally {
            cursor.close();
        }
        StringBuilder sb = new StringBuilder();
        for (AppInfo recentApp : recentApps) {
            // The hidden check compares the component's short flattened name, not the bare package
            // name, with the hidden list.
            if (!recentApp.getComponentPackageName().equals("com.melnovio.theme.personalized.home") && !hiddenPackages.contains(recentApp.componentName.flattenToShortString())) {
                // Entries are title,packageName; as in the activity loop below.
                sb.append(recentApp.title).append(",").append(recentApp.getComponentPackageName()).append(";");
            }
        }
        for (ActivityEntry activityEntry : TextCodec.getActivities()) {
            // The test on the built string is a substring match. For example, package "com.a.b" is
            // skipped once "com.a.bc" has already been appended.
            if (!activityEntry.getApplicationInfo().packageName.equals("com.melnovio.theme.personalized.home") && !hiddenPackages.contains(activityEntry.getComponentName().flattenToShortString()) && !sb.toString().contains(activityEntry.getApplicationInfo().packageName)) {
                sb.append(activityEntry.getLabel().toString()).append(",").append(activityEntry.getApplicationInfo().packageName).append(";");
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("param.local.apps", sb.toString());
        Message message = new Message();
        message.what = 1;
        message.setData(bundle);
        searchRecyclerView.localAppsHandler.sendMessage(message);
    }

    public HotWordsCallback(SearchRecyclerView searchRecyclerView) {
        this.recyclerView = searchRecyclerView;
    }
}
