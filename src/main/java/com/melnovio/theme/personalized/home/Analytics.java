/*
 * Final analytics class that adds only a public constructor to AnalyticsBase.
 */
package com.melnovio.theme.personalized.home;

public final class Analytics extends AnalyticsBase {
    public Analytics() {
        super();
    }
}
