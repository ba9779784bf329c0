package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melnovio.theme.personalized.home.desktop.widget.LauncherAppWidgetProviderInfo;

/**
 * The launcher's side of the system widget manager: looking up providers, binding widget ids and
 * starting a widget's configure activity.
 */
public class WidgetHost {

    private static WidgetHost instance;
    private final AppWidgetManager manager;

    private WidgetHost(Context context) {
        manager = AppWidgetManager.getInstance(context.getApplicationContext());
    }

    public static synchronized WidgetHost getInstance(Context context) {
        if (instance == null) {
            instance = new WidgetHost(context);
        }
        return instance;
    }

    public AppWidgetProviderInfo getAppWidgetInfo(int appWidgetId) {
        return manager.getAppWidgetInfo(appWidgetId);
    }

    public AppEntry2 getProfile(LauncherAppWidgetProviderInfo info) {
        return AppEntry2.myUserHandle();
    }

    /** Binds the id to the provider when the launcher holds the bind permission. */
    public boolean bindAppWidgetIdIfAllowed(int appWidgetId, LauncherAppWidgetProviderInfo info, Bundle options) {
        return manager.bindAppWidgetIdIfAllowed(appWidgetId, info.provider, options);
    }

    /** Starts the widget's configure activity; its result comes back under requestCode. */
    public void startConfigActivity(AppWidgetProviderInfo info, int appWidgetId, Activity activity,
                                    AppWidgetHost host, int requestCode) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(info.configure)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        activity.startActivityForResult(intent, requestCode);
    }
}
