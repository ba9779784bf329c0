package com.melnovio.theme.personalized.home;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;

import com.melnovio.theme.personalized.home.desktop.widget.LauncherAppWidgetProviderInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The widget providers installed on the device, sorted by label: the list that the widget picker
 * shows and whose titles its fast scroller names.
 */
public class WidgetAdapter {

    public static final class Item {
        public final String title;
        public final LauncherAppWidgetProviderInfo info;

        Item(String title, LauncherAppWidgetProviderInfo info) {
            this.title = title;
            this.info = info;
        }
    }

    private final ArrayList<Item> items = new ArrayList<>();

    public WidgetAdapter(Context context) {
        PackageManager pm = context.getPackageManager();
        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(context).getInstalledProviders()) {
            String label = info.loadLabel(pm);
            items.add(new Item(label != null ? label : info.provider.flattenToShortString(),
                    LauncherAppWidgetProviderInfo.fromProviderInfo(info)));
        }
        Collections.sort(items, (a, b) -> a.title.compareToIgnoreCase(b.title));
    }

    public int getCount() {
        return items.size();
    }

    public Item getItem(int index) {
        return items.get(index);
    }
}
