/*
 * Calls a ContentProvider method, retrying while the result is null, and returns the Bundle or
 * null.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

final class ProviderCallHelper {
    ProviderCallHelper() {
    }

    static Bundle callProvider(Context context, Uri uri, String method, String arg, Bundle args) {
        Bundle ret = null;
        try {
            // Retry a couple of times with a short pause before the final attempt.
            for (int i = 0; i < 2; i++) {
                ret = context.getContentResolver().call(uri, method, arg, args);
                if (ret != null) {
                    break;
                }
                try {
                    // The pause also follows the second null result, so a provider that keeps
                    // answering null is called three times with two 3 ms sleeps in between.
                    Thread.sleep(3);
                } catch (InterruptedException e) {
                    ErrorLogger.log(e);
                }
            }
            if (ret != null) {
                return ret;
            }
            return context.getContentResolver().call(uri, method, arg, args);
        } catch (Throwable th) {
            return ret;
        }
    }
}
