/*
 * Content observer that switches one charging ad placement on or off when the observed content
 * changes. With a connection and battery protection on, it enables slot 1 of CHARGING_PLACEMENTS
 * if the ChargingRequestAdsFromLockerEnable flag is set, and slot 0 otherwise; without them it
 * disables that same slot.
 */
package com.melnovio.theme.personalized.home;

import android.database.ContentObserver;
import android.os.Handler;

public final class ChargingAdObserver extends ContentObserver {

	public ChargingAdObserver(Handler handler) {
		super(handler);
	}

	@Override
	public final void onChange(boolean selfChange) {
		if (ConnectivityUtils.isConnected() && BatteryProtection.isEnabled()) {
			if (ConfigReader.getConfigValue(true, "Application", "ChargingRequestAdsFromLockerEnable")) {
				String placement = AdPlacement.CHARGING_PLACEMENTS[1];
				ExpressAdManager.getInstance().enablePlacements(placement);
			} else {
				String placement = AdPlacement.CHARGING_PLACEMENTS[0];
				ExpressAdManager.getInstance().enablePlacements(placement);
			}
		} else {
			if (ConfigReader.getConfigValue(true, "Application", "ChargingRequestAdsFromLockerEnable")) {
				// Slot 1 is shared with LockerAdObserver, so it stays on while locker auto-open
				// still wants it.
				if (!LockerAutoOpen.isAutoOpenEnabled()) {
					String placement = AdPlacement.CHARGING_PLACEMENTS[1];
					ExpressAdManager.getInstance().disablePlacements(placement);
				}
			} else {
				String placement = AdPlacement.CHARGING_PLACEMENTS[0];
				ExpressAdManager.getInstance().disablePlacements(placement);
			}
		}
	}
}
