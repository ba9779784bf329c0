/*
 * Turns the SourceInfo returned by AttributionSource into an AttributionInfo with its own
 * acquisition type and gender codes, and starts Reporter only when GDPR consent is accepted.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

import org.json.JSONObject;

public final class AttributionHelper {

    public static final class AttributionInfo {
        public AcquisitionType acquisitionType;
        public String adGroup;
        public String adId;
        public String campaign;
        private String creative;
        private JSONObject extras;
        public String keyword;
        public String mediaSource;
        private boolean trackable;
        private String network;
        private int gender;
        public String publisher;

        /**
         * Integer gender codes 1 to 3; VALUES lists all three in order.
         */
        public static final class Gender {
            public static final int UNKNOWN = 1;
            public static final int MALE = 2;
            public static final int FEMALE = 3;
            private static final int[] VALUES = new int[]{UNKNOWN, MALE, FEMALE};

            protected Gender() {
            }
        }

        public enum AcquisitionType {
            UNKNOWN,
            ORGANIC,
            NON_ORGANIC
        }

        /**
         * Defaults for when no source is given: organic, media source "Others", network "unknown",
         * unknown gender, trackable, empty strings, and extras left null.
         */
        public AttributionInfo() {
            this.acquisitionType = AcquisitionType.ORGANIC;
            this.mediaSource = "Others";
            this.campaign = "";
            this.adGroup = "";
            this.network = "unknown";
            this.gender = Gender.UNKNOWN;
            this.creative = "";
            this.keyword = "";
            this.publisher = "";
            this.adId = "";
            this.trackable = true;
        }

        /**
         * Source type UNKNOWN and NON_ORGANIC map to the same names and any other type to ORGANIC;
         * FEMALE and MALE map to their codes and any other gender to UNKNOWN. Strings and extras
         * are copied as references, so nulls in the source stay null here.
         */
        public AttributionInfo(AttributionSource.SourceInfo source) {
            if (source.type == AttributionSource.SourceInfo.SourceType.UNKNOWN) {
                this.acquisitionType = AcquisitionType.UNKNOWN;
            } else if (source.type == AttributionSource.SourceInfo.SourceType.NON_ORGANIC) {
                this.acquisitionType = AcquisitionType.NON_ORGANIC;
            } else {
                this.acquisitionType = AcquisitionType.ORGANIC;
            }
            this.mediaSource = source.mediaSource;
            this.adGroup = source.adGroup;
            this.campaign = source.campaign;
            this.trackable = source.trackable;
            this.network = source.network;
            if (source.gender == AttributionSource.SourceInfo.SourceGender.FEMALE) {
                this.gender = Gender.FEMALE;
            } else if (source.gender == AttributionSource.SourceInfo.SourceGender.MALE) {
                this.gender = Gender.MALE;
            } else {
                this.gender = Gender.UNKNOWN;
            }
            this.extras = source.extras;
            this.creative = source.creative;
            this.keyword = source.keyword;
            this.publisher = source.publisher;
            this.adId = source.adId;
        }
    }

    /**
     * With any consent state other than ACCEPTED this does nothing.
     */
    public static void reportAcceptedConsent() {
        if (GdprConsentManager.getConsentState() == GdprConsentManager.ConsentState.ACCEPTED) {
            Reporter.start();
        }
    }

    /**
     * Builds a new AttributionInfo on every call; the source must not be null, since the
     * constructor reads its fields directly.
     */
    public static AttributionInfo loadAttribution(Context context) {
        AttributionSource.get(context);
        return new AttributionInfo(AttributionSource.get(context));
    }
}
