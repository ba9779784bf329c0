package com.melnovio.theme.personalized.home.desktop.widget;

import android.appwidget.AppWidgetProviderInfo;
import android.os.Parcel;

/**
 * A widget provider with its size on the launcher grid, in cells (70 dp a cell). Custom widgets
 * are the launcher's own, drawn without the system host.
 */
public class LauncherAppWidgetProviderInfo extends AppWidgetProviderInfo {

    public boolean isCustomWidget;
    public int spanX;
    public int spanY;
    public int minSpanX;
    public int minSpanY;

    private LauncherAppWidgetProviderInfo(Parcel in) {
        super(in);
    }

    public static LauncherAppWidgetProviderInfo fromProviderInfo(AppWidgetProviderInfo info) {
        if (info instanceof LauncherAppWidgetProviderInfo) {
            return (LauncherAppWidgetProviderInfo) info;
        }
        Parcel p = Parcel.obtain();
        info.writeToParcel(p, 0);
        p.setDataPosition(0);
        LauncherAppWidgetProviderInfo result = new LauncherAppWidgetProviderInfo(p);
        p.recycle();
        result.spanX = cells(result.minWidth);
        result.spanY = cells(result.minHeight);
        result.minSpanX = cells(result.minResizeWidth > 0 ? result.minResizeWidth : result.minWidth);
        result.minSpanY = cells(result.minResizeHeight > 0 ? result.minResizeHeight : result.minHeight);
        return result;
    }

    /** Cells for a size in dp: (size + 30) / 70, rounded up, at least one. */
    static int cells(int sizeDp) {
        return Math.max(1, (sizeDp + 30 + 69) / 70);
    }
}
