/*
 * Bridges a StatTracker onto the app's own statistics: enabling toggles the "Cash" entry in
 * AdStats, and each tracked event goes to Analytics.
 */
package com.melnovio.theme.personalized.home;

import java.util.HashMap;
import java.util.Map;

final class LauncherApplication$11 implements StatTracker {
    final LauncherApplication val$S;

    LauncherApplication$11(LauncherApplication application) {
        this.val$S = application;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        AdStats.update("Cash", enabled);
    }

    @Override
    public final void track(String eventId, Map<String, String> props, boolean includeCommonProperties) {
        // A null map becomes an empty HashMap, so Analytics always receives a map.
        if (props == null) {
            props = new HashMap();
        }
        Analytics.logEvent(eventId, includeCommonProperties, props);
    }
}
