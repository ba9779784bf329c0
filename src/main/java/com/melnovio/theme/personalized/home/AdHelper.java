package com.melnovio.theme.personalized.home;

public final class AdHelper {

	public static void loadHuaweiAd() {
		LauncherApplication app = (LauncherApplication) AppContext.getAppContext().getApplicationContext();
		AppEnvironment appState = AppEnvironment.getInstance();
		// The config lookup runs only when all three flags hold.
		if (AppContext.isCookie() &&
				DeviceFlags.isHuawei &&
				FeatureFlags.huaweiAdEnabled) {
			ConfigReader.getConfigValue(false, "Application", "HuaWeiHighVersionAd");
		}
	}

	public static void requestAd() {
		String placement = AdPlacement.PRIMARY_PLACEMENT;
		// The primary placement stays active only with a connection and a supported system.
		// Otherwise it is turned off.
		if (ConnectivityUtils.hasConnection() && DeviceChecker.isSupported()) {
			ExpressAdManager.getInstance().enablePlacements(placement);
		} else {
			ExpressAdManager.getInstance().disablePlacements(placement);
		}
	}

	/**
	 * Enables one placement in this process; applyChanges then loads it.
	 */
	public static void activatePlacement(String placement) {
		ExpressAdManager.getInstance().enablePlacements(placement);
	}

	/**
	 * Turns the charging and locker placements off, so that the caller enables again only those
	 * that the current settings want.
	 */
	public static void resetPlacements() {
		ExpressAdManager.getInstance().disablePlacements(AdPlacement.CHARGING_PLACEMENTS);
	}

	/**
	 * Applies the enabled placements: each one with a preload strategy gets its loader.
	 */
	public static void applyChanges() {
		ExpressAdManager.getInstance().refreshPlacements();
	}

	public static void logActiveAd(String... activePlacements) {
		StringBuilder res = new StringBuilder();
		for (int i = 0; i < activePlacements.length; i++) {
			res.append(activePlacements[i]);
			res.append(" ");
		}
		new StringBuilder("active native ad: ").append(res.toString());
	}

}
