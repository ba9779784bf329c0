package com.melnovio.theme.personalized.home;

public final class AdHelper {

	public static void loadHuaweiAd() {
		LauncherApplication app = (LauncherApplication) AppContext.getAppContext().getApplicationContext();
		AppState appState = app.appState;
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
		if (ConnectivityUtils.hasConnection() && SystemUtils.isSupported()) {
			ExpressAdManager.getInstance().activatePlacement(placement);
		} else {
			ExpressAdManager.getInstance().deactivatePlacements(placement);
		}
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
