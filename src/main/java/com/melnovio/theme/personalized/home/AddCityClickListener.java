/*
 * Handles a tap on the add-city control of the weather screen by logging the click and then either
 * showing a limit toast or opening CitySearchActivity with a custom animation.
 */
package com.melnovio.theme.personalized.home;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melnovio.theme.personalized.home.weather.CitySearchActivity;
import com.melnovio.theme.personalized.home.weather.WeatherActivity;

public final class AddCityClickListener implements View.OnClickListener {
    private final WeatherActivity.WeatherAdapter adapter;

    public AddCityClickListener(WeatherActivity.WeatherAdapter weatherAdapter) {
        this.adapter = weatherAdapter;
    }

    @Override
    public final void onClick(View view) {
        WeatherActivity.WeatherAdapter adapter = this.adapter;
        Analytics.logEvent("Weather_Detail_AddCity_BtnClicked");

        // Subtracts one from the adapter count before comparing. With maxCities 5, a count of 6
        // gives 5 >= 5 and shows only the toast, while a count of 5 opens the search.
        if (adapter.getCount() - 1 >= adapter.activity.maxCities) {
            ToastUtils.show(R.string.aaj, 0);
        } else {
            ActivityOptions options = ActivityOptions.makeCustomAnimation(adapter.activity, R.anim.a5, R.anim.a7);
            // makeCustomAnimation's result is checked so a null options object starts the activity
            // without an animation bundle.
            Bundle animationBundle = options != null ? options.toBundle() : null;

            Intent intent = new Intent(adapter.context, CitySearchActivity.class);
            adapter.context.startActivity(intent, animationBundle);
        }
    }
}
