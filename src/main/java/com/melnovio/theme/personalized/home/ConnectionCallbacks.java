/*
 * Callbacks for connection success, failure and suspension, the last one carrying an extra flag.
 */
package com.melnovio.theme.personalized.home;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionCallbacks {
    void onConnected(Bundle bundle);

    void onConnectionFailed(ConnectionResult connectionResult);

    void onConnectionSuspended(int i, boolean z);
}
