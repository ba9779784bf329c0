/*
 * UnsupportedOperationException that names a Feature in its message.
 */
package com.melnovio.theme.personalized.home;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
    private final Feature feature;

    public MissingFeatureException(Feature feature) {
        this.feature = feature;
    }

    @Override
    public final String getMessage() {
        String featureText = String.valueOf(this.feature);
        // 8 is the length of "Missing "; a feature text "abc" gives capacity 11 and "Missing abc",
        // and a null feature prints as "null".
        return new StringBuilder(String.valueOf(featureText).length() + 8).append("Missing ").append(featureText).toString();
    }
}
