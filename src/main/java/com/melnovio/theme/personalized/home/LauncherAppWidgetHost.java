package com.melnovio.theme.personalized.home;

import android.appwidget.AppWidgetHost;
import android.content.Context;

public class LauncherAppWidgetHost extends AppWidgetHost {
    public LauncherAppWidgetHost(Context context, int hostId) {
        super(context, hostId);
    }
}
