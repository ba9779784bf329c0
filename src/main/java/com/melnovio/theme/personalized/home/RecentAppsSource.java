package com.melnovio.theme.personalized.home;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's recent apps, read from the launch statistics: recentEntries are the apps started
 * from the drawer with their launch time, newest first; recentItems every recently started app.
 */
public abstract class RecentAppsSource {

    public static final class RecentEntry {
        public final ItemInfo item;
        public final long time;

        public RecentEntry(ItemInfo item, long time) {
            this.item = item;
            this.time = time;
        }
    }

    protected final Context context;
    protected final List<RecentEntry> recentEntries = new ArrayList<>();
    protected final List<ItemInfo> recentItems = new ArrayList<>();

    protected RecentAppsSource(Context context) {
        this.context = context;
    }

    public abstract void loadRecentApps();
}
