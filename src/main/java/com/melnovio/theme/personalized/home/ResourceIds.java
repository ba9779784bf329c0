package com.melnovio.theme.personalized.home;

/**
 * Compile-time resource ids for the two strings that AccessibilityServiceManager checks in debug
 * builds.
 */
public final class ResourceIds {

    public static final class StringIds {
        public static final int accessibility_service_description = 2131361985;
        public static final int app_name = 2131365393;
    }
}
