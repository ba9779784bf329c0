/*
 * Invokes a content provider method through the application context's ContentResolver, and calls
 * again while the provider answers with a null Bundle.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public final class ProviderCaller3 {
    /**
     * Returns null without calling when the context or the URI is null, and returns null when any
     * call throws IllegalArgumentException.
     */
    public static Bundle callProvider(Context context, Uri callUri, String method, Bundle bundle) {
        Bundle resultBundle = null;
        if (context != null && callUri != null) {
            try {
                // retry a few times while the provider returns nothing, then make one last call
                int i = 0;
                for (; i < 3; i++) {
                    resultBundle = context.getApplicationContext().getContentResolver().call(callUri, method, null, bundle);
                    if (resultBundle != null) {
                        return resultBundle;
                    }
                    try {
                        // Waits 3 ms between attempts; an interrupt is only logged, and the loop
                        // goes on.
                        Thread.sleep(3);
                    } catch (InterruptedException e) {
                        ErrorLogger.logError(e);
                    }
                }
                // This fourth call's result is returned even when it is null, so at most four
                // calls are made.
                resultBundle = context.getApplicationContext().getContentResolver().call(callUri, method, null, bundle);
            } catch (IllegalArgumentException e) {
                resultBundle = null;
            }
        }
        return resultBundle;
    }

}
