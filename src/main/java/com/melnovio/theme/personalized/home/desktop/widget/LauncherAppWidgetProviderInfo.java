package com.melnovio.theme.personalized.home.desktop.widget;

import android.appwidget.AppWidgetProviderInfo;

public class LauncherAppWidgetProviderInfo extends AppWidgetProviderInfo {
}
