package com.melnovio.theme.personalized.home.desktop.widget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Parcel;

import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.TextSource;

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

    /** One of the launcher's own widgets (the clock and weather): a whole row, four cells by one. */
    public LauncherAppWidgetProviderInfo(Context context, TextSource widget) {
        isCustomWidget = true;
        provider = new ComponentName(context.getPackageName(), widget.getClass().getName());
        label = widget.getText();
        spanX = 4;
        spanY = 1;
        minSpanX = 4;
        minSpanY = 1;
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

    /** Cells for a provider's size (in px, as the system gives it): (dp + 30) / 70, rounded up, at least one. */
    static int cells(int sizePx) {
        return Math.max(1, (DisplayUtils2.pxToDp(sizePx) + 30 + 69) / 70);
    }
}
