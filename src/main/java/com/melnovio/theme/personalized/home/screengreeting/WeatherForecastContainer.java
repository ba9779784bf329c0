/*
 * Fills a horizontal row with up to five forecast cells, each a WeatherUnitView inflated once and
 * reused on later calls to setForecasts. Each cell gets an equal fifth of the usable width
 * measured in the constructor, however many forecasts arrive. A WeatherDay entry shows a weekday,
 * icon and low and high temperatures, while an HourlyForecast entry shows an hour, condition icon
 * and one temperature. The Fahrenheit or Celsius field is chosen from TemperatureUnitHelper on
 * every call.
 */
package com.melnovio.theme.personalized.home.screengreeting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.BitmapLoader;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.HourlyForecast;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.TemperatureUnitHelper;
import com.melnovio.theme.personalized.home.WeatherDay;

import java.util.ArrayList;
import java.util.List;

public class WeatherForecastContainer extends LinearLayout {
    /**
     * Cache of inflated cells indexed by position; it only grows, up to maxCount, so later calls
     * reuse the same view objects instead of inflating again.
     */
    private List<WeatherUnitView> units;
    private LayoutInflater inflater;
    private int totalWidth;
    private final int maxCount = 5;

    public WeatherForecastContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.units = new ArrayList<WeatherUnitView>(maxCount);
        // Screen metrics and the inflater are obtained only outside edit mode, so the layout
        // preview does not touch them.
        if (!isInEditMode()) {
            totalWidth = DisplayUtils2.getScreenWidth(getContext()) - DisplayUtils2.dpToPx(24.0F);
            inflater = LayoutInflater.from(context);
        }
    }

    public final void setForecasts(List<?> weekForecast) {
        // Detaching every cell first is required because cached views are re-added below, and
        // addView rejects a child that still has a parent. A null list leaves the row empty and
        // skips the relayout.
        removeAllViews();
        if (weekForecast != null) {
            int maxIndex = Math.min(maxCount, weekForecast.size());
            WeatherUnitView unitView;
            for (int i = 0; i < maxIndex; i++) {
                if (units.size() <= i) {
                    unitView = (WeatherUnitView) inflater.inflate(R.layout.qv, this, false);
                    units.add(unitView);
                } else {
                    unitView = units.get(i);
                }
                Object forecast = weekForecast.get(i);
                if (forecast instanceof WeatherDay || forecast instanceof HourlyForecast) {
                    boolean isDay = forecast instanceof WeatherDay;
                    // Hour labels are not zero-padded: hour 7 becomes "7:00".
                    unitView.timeText.setText(isDay ? BitmapLoader.format(((WeatherDay) forecast).getWeekday()) : String.valueOf(((HourlyForecast) forecast).getHour()) + ":00");
                    unitView.iconView.setImageResource(WeatherUnitView.getIconRes(isDay ? ((WeatherDay) forecast).getIcon() : ((HourlyForecast) forecast).getCondition()));
                    if (isDay) {
                        WeatherDay weatherDay = (WeatherDay) forecast;
                        if (TemperatureUnitHelper.isFahrenheit()) {
                            unitView.descriptionText.setText(unitView.getContext().getString(R.string.c8r, BitmapLoader.format(weatherDay.getLowTempF()), BitmapLoader.format(weatherDay.getHighTempF())));
                        } else {
                            unitView.descriptionText.setText(unitView.getContext().getString(R.string.c8r, BitmapLoader.format(weatherDay.getLowTempC()), BitmapLoader.format(weatherDay.getHighTempC())));
                        }
                    } else {
                        HourlyForecast hourlyForecast = (HourlyForecast) forecast;
                        if (TemperatureUnitHelper.isFahrenheit()) {
                            unitView.descriptionText.setText(unitView.getContext().getString(R.string.c8s, BitmapLoader.format(hourlyForecast.getTempEnglish())));
                        } else {
                            unitView.descriptionText.setText(unitView.getContext().getString(R.string.c8s, BitmapLoader.format(hourlyForecast.getTempMetric())));
                        }
                    }
                }
                addView(unitView);
                // Inflating against this container produced LinearLayout params, so the cast
                // holds; the width set after addView takes effect with the requestLayout below.
                // With totalWidth 1008 each cell gets 201 px, and integer division drops the
                // remaining 3.
                LayoutParams params = (LayoutParams) unitView.getLayoutParams();
                params.width = totalWidth / maxCount;
            }
            requestLayout();
        }
    }
}
