/*
 * Receives either a location fix or a failure from the location helpers.
 */
package com.melnovio.theme.personalized.home;

import android.location.Location;

public interface LocationCallback {
    void onFailure();

    void onLocation(Location location);
}
