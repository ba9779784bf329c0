package com.melnovio.theme.personalized.home;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import com.melnovio.theme.personalized.home.desktop.widget.LauncherAppWidgetProviderInfo;
import com.melnovio.theme.personalized.home.weather.widget.WeatherClockView;

/** The launcher's widget host (host id 1024): it creates the views of the desktop's widgets. */
public class LauncherAppWidgetHost extends AppWidgetHost {

    static final int HOST_ID = 1024;

    public LauncherAppWidgetHost(Context context) {
        super(context, HOST_ID);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new LauncherAppWidgetHostView(context);
    }

    /** The view of a widget; the launcher's own clock and weather widget shows its clock view. */
    public AppWidgetHostView createWidgetView(Context context, int appWidgetId, AppWidgetProviderInfo info) {
        if (info instanceof LauncherAppWidgetProviderInfo && ((LauncherAppWidgetProviderInfo) info).isCustomWidget) {
            LauncherAppWidgetHostView view = new LauncherAppWidgetHostView(context);
            view.addView(new WeatherClockView(context));
            return view;
        }
        return createView(context, appWidgetId, info);
    }
}
