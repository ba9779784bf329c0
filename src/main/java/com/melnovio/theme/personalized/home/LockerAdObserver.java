/*
 * Content observer that enables slot 1 of CHARGING_PLACEMENTS while there is a connection and
 * locker auto-open is on, and otherwise disables it.
 */
package com.melnovio.theme.personalized.home;

import android.database.ContentObserver;
import android.os.Handler;

public final class LockerAdObserver extends ContentObserver {

	public LockerAdObserver(Handler handler) {
		super(handler);
	}

	@Override
	public final void onChange(boolean selfChange) {
		String placement = AdPlacement.CHARGING_PLACEMENTS[1];
		if (ConnectivityUtils.isConnected() && LockerAutoOpen.isAutoOpenEnabled()) {
			ExpressAdManager.getInstance().enablePlacements(placement);
		} else {
			// With the flag set and battery protection on, ChargingAdObserver still uses slot 1,
			// so it is left alone.
			if (ConfigReader.getConfigValue(true, "Application", "ChargingRequestAdsFromLockerEnable")) {
				if (BatteryProtection.isEnabled()) {
					return;
				}
			}
			ExpressAdManager.getInstance().disablePlacements(placement);
		}
	}
}
