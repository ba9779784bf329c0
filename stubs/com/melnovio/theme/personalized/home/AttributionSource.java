// Stand-in for the install-attribution SDK: no attribution service is reachable here, so every
// install reports an unknown source with no media source, campaign or extras.
package com.melnovio.theme.personalized.home;

import android.content.Context;

import org.json.JSONObject;

public final class AttributionSource {

    public static SourceInfo get(Context context) {
        return new SourceInfo();
    }

    public static final class SourceInfo {
        public enum SourceType { UNKNOWN, ORGANIC, NON_ORGANIC }

        public enum SourceGender { UNKNOWN, MALE, FEMALE }

        public SourceType type = SourceType.UNKNOWN;
        public SourceGender gender = SourceGender.UNKNOWN;
        public String mediaSource;
        public String adGroup;
        public String campaign;
        public String network;
        public String creative;
        public String keyword;
        public String publisher;
        public String adId;
        public boolean trackable;
        public JSONObject extras;
    }
}
