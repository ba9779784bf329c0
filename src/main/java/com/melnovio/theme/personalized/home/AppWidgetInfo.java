package com.melnovio.theme.personalized.home;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

/**
 * A widget on the desktop: its id with the widget host, its provider, and while it is being
 * installed or restored its progress and restore state. Custom widgets (the launcher's own) are
 * stored with id -100.
 */
public class AppWidgetInfo extends ItemInfo2 {

    public static final int CUSTOM_WIDGET_ID = -100;

    public int appWidgetId;
    public ComponentName providerName;
    public AppWidgetHostView hostView;
    public int restoreStatus;
    public int installProgress = -1;
    public boolean hasNotifiedInitialWidgetSizeChanged;

    public AppWidgetInfo(int appWidgetId, ComponentName providerName) {
        this.appWidgetId = appWidgetId;
        this.providerName = providerName;
        itemType = appWidgetId == CUSTOM_WIDGET_ID ? 5 : 4;
        spanX = -1;
        spanY = -1;
    }

    public boolean isCustomWidget() {
        return appWidgetId == CUSTOM_WIDGET_ID;
    }

    /** Called once the host view is attached: the widget learns its size the first time. */
    public void bindHost(Context context) {
        if (!hasNotifiedInitialWidgetSizeChanged) {
            notifyWidgetSizeChanged(context);
        }
    }

    /** Tells the widget its size in dp, from its span on the grid (70 dp a cell, less 30). */
    public void notifyWidgetSizeChanged(Context context) {
        if (hostView != null && !isCustomWidget()) {
            int width = 70 * Math.max(1, spanX) - 30;
            int height = 70 * Math.max(1, spanY) - 30;
            hostView.updateAppWidgetSize(new Bundle(), width, height, width, height);
        }
        hasNotifiedInitialWidgetSizeChanged = true;
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put("appWidgetId", appWidgetId);
        values.put("appWidgetProvider", providerName == null ? null : providerName.flattenToString());
        values.put("restored", restoreStatus);
    }
}
