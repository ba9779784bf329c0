package com.melnovio.theme.personalized.home;

import android.os.Bundle;

/**
 * Receives a {@link Bundle}.
 */
public interface BundleCallback {
    /**
     * Passes bundle to the callback.
     *
     * @param bundle the bundle to handle
     */
    void handleBundle(Bundle bundle);
}
