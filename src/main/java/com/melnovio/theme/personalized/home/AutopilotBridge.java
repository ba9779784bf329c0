package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Calls the Autopilot provider named by its uri string.
 */
public final class AutopilotBridge {
    private AutopilotBridge() {
    }

    public static Bundle call(Context context, String providerUri, String method, Bundle extras) {
        return ProviderCaller3.callProvider(context, Uri.parse(providerUri), method, extras);
    }
}
