package com.melnovio.theme.personalized.home.allapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.WidgetAdapter;
import com.melnovio.theme.personalized.home.desktop.widget.AllWidgetsContainerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The widget picker lists the installed widget providers by name, A to Z. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class WidgetPickerJobsTest {

    private static AppWidgetProviderInfo provider(String pkg, String label) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(pkg, pkg + ".Widget");
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = pkg;
        info.providerInfo.name = info.provider.getClassName();
        info.providerInfo.nonLocalizedLabel = label;
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = pkg;
        info.minWidth = 100;
        info.minHeight = 100;
        return info;
    }

    @Test
    public void pickerListsInstalledProviders() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppWidgetManager manager = AppWidgetManager.getInstance(activity);
        shadowOf(manager).addInstalledProvider(provider("com.example.weather", "Weather"));
        shadowOf(manager).addInstalledProvider(provider("com.example.clock", "Clock"));

        AllWidgetsContainerView picker = (AllWidgetsContainerView) LayoutInflater.from(activity).inflate(R.layout.t8, null);
        activity.setContentView(picker);
        // As the launcher binds the model's widgets (onWidgetsBound).
        WidgetAdapter widgets = new WidgetAdapter(activity);
        picker.widgetsPanel.setWidgets(widgets);
        picker.adapter.widgetsModel = widgets;
        picker.adapter.notifyDataSetChanged();
        picker.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 1080, 1920);

        assertEquals(2, picker.widgetsList.getChildCount());
        assertEquals("Clock", ((TextView) picker.widgetsList.getChildAt(0)).getText().toString());
        assertEquals("Weather", ((TextView) picker.widgetsList.getChildAt(1)).getText().toString());
    }
}
