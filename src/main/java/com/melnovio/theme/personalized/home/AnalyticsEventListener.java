/*
 * Sends each event bus event, only once data usage consent is accepted, to Firebase with its
 * bundle as is and to the app's Analytics as a string map.
 */
package com.melnovio.theme.personalized.home;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class AnalyticsEventListener implements EventBus2.EventListener {

	final LauncherApplication application;

	public AnalyticsEventListener(LauncherApplication application) {
		this.application = application;
	}

	@Override
	public final void onEvent(String s, Bundle bundle) {
		if (DataUsageConsent.isAccepted()) {
			FirebaseAnalytics.getInstance(application).logEvent(s, bundle);
			Set<String> keySet = bundle.keySet();
			Map<String, String> map = new HashMap<>();
			for (String key : keySet) {
				Object value = bundle.get(key);
				// Null values are dropped, so a key holding null never reaches Analytics.
				if (value != null) {
					map.put(key, value.toString());
				}
			}
			Analytics.logEvent(s, map);
		}
	}
}
