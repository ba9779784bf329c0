package com.melnovio.theme.personalized.home.weather;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.melnovio.theme.personalized.home.LocationPermissionClickListener;
import com.melnovio.theme.personalized.home.PermissionHelper;
import com.melnovio.theme.personalized.home.R;

/**
 * The weather detail's location-access banner: shown while the app may not read the location, so
 * that the local city can't be fetched; its Allow button asks for it (LocationPermissionClickListener).
 */
public class WeatherDetailPage {
    public final Activity activity;
    public boolean permissionRequested;
    private final View banner;

    public WeatherDetailPage(Activity activity, View banner) {
        this.activity = activity;
        this.banner = banner;
        banner.findViewById(R.id.weather_location_allow).setOnClickListener(new LocationPermissionClickListener(this));
        setLocationPermissionRationaleVisibility(PermissionHelper.checkPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) != 0);
    }

    public void setLocationPermissionRationaleVisibility(boolean visible) {
        banner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
