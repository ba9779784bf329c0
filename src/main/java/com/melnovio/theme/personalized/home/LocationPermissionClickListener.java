/*
 * Handles a tap on the location-access banner. It logs the click, checks the fine-location state
 * through PermissionHelper and branches on the returned code. It may open location settings,
 * request the permission, or hide the rationale.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import com.melnovio.theme.personalized.home.weather.WeatherDetailPage;

public final class LocationPermissionClickListener implements View.OnClickListener {
    private final WeatherDetailPage detailPage;

    public LocationPermissionClickListener(WeatherDetailPage detailPage) {
        this.detailPage = detailPage;
    }

    @Override
    public final void onClick(View view) {
        WeatherDetailPage detailPage = this.detailPage;

        Analytics.logEvent("Weather_LocationAccess_Banner_Allow_Clicked", true);
        int permissionState = PermissionHelper.checkPermission(detailPage.activity, "android.permission.ACCESS_FINE_LOCATION");

        // Codes -2, -1, 1 and 0 each get a branch; any other value does nothing beyond the click
        // event already logged.
        switch (permissionState) {
            case -2:
                LocationSettingsLauncher.launch(detailPage.activity, false);
                break;
            case -1:
                Analytics.logEvent("Weather_LocationAccess_Requested");
                // Only the -1 path records that a request was made, before sharing the request
                // call with case 1.
                detailPage.permissionRequested = true;
                // falls through to the permission request
            case 1:
                // Issues the request with request code 0 for the single fine-location permission.
                PermissionHelper.requestPermissions(detailPage.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 0);
                break;
            case 0:
                Analytics.logEvent("Weather_LocationAccess_Succeed");
                // On state 0 the banner's rationale is hidden and no request is made.
                detailPage.setLocationPermissionRationaleVisibility(false);
                break;
            default:
                break;
        }
    }
}
