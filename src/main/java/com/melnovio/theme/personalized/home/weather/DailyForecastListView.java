/*
 * LinearLayout holding a list of DailyForecastView entries, which starts empty with room for ten,
 * and a layout inflater for creating rows.
 */
package com.melnovio.theme.personalized.home.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class DailyForecastListView extends LinearLayout {

    List<DailyForecastView> dailyForecasts;
    LayoutInflater inflater;

    // XML
    public DailyForecastListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        dailyForecasts = new ArrayList<>(10);
        // The layout editor skips the inflater, so it stays null in edit mode.
        if (!isInEditMode()) {
            this.inflater = LayoutInflater.from(context);
        }

    }
}
