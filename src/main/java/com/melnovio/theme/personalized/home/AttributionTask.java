/*
 * Loads attribution data once, logs it as an install_type analytics event, and schedules an agency
 * info log ten seconds later. For a new user whose attribution store lacks selling_point_id, it
 * stores the keyword under that key, logs tablet users by country, and posts eleven delayed
 * LauncherApplication$5 runs between 20 and 22000 seconds out. For a user who is not new and whose
 * SDK versionCode is below 290, it hands DelayedAttributionTask to the store's runOnce under
 * old_user_attribution.
 */
package com.melnovio.theme.personalized.home;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class AttributionTask implements Runnable {
    private final LauncherApplication application;

    AttributionTask(LauncherApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        LauncherApplication app = this.application;
        String installType;
        String agencyDebugInfo;

        AttributionHelper.AttributionInfo attributionInfo = AttributionHelper.loadAttribution(app);
        Map<String, String> params = new HashMap<String, String>();

        installType = attributionInfo.acquisitionType.name();

        params.put("ad_set", attributionInfo.keyword);

        params.put("ad_set_id", attributionInfo.publisher);
        params.put("ad_id", attributionInfo.adId);
        // Joins the acquisition type name, media source and keyword with pipes, so type X, source
        // S and keyword K give X|S|K.
        agencyDebugInfo = installType + "|" + attributionInfo.mediaSource + "|" + attributionInfo.keyword;
        params.put("install_type", installType);
        params.put("publisher_debug_info", agencyDebugInfo);

        Analytics.logEvent("install_type", false, params);

        ThreadUtils.postDelayed(() -> LauncherApplication.logAgencyInfo(installType, attributionInfo), 10 * 1000L);

        if (DisplayUtils.isNewUser()) {
            if (!PrefsManager.getStore(AppContext.ATTRIBUTION_PREFS).contains("selling_point_id")) {

                boolean tablet = app.getResources().getBoolean(R.bool.b);
                String deviceType = tablet ? "Tablet" : "Phone";

                if (tablet) {
                    Analytics.logEvent("New_User_With_Tablet", true, new String[]{"Country", Locale.getDefault().getCountry().trim()});
                }
                PrefsManager.getStore(AppContext.ATTRIBUTION_PREFS).putString("selling_point_id", attributionInfo.keyword);
                int[] attributionDelays = {20, 40, 65, 95, 125, 365, 1850, 7300, 11000, 15000, 22000};
                for (int delay : attributionDelays) {
                    // Each delay is in seconds and becomes milliseconds here, so 365 becomes
                    // 365000; the largest, 22000, gives 22000000, which fits in an int.
                    ThreadUtils.postDelayed(new LauncherApplication$5(this.application, delay, installType, deviceType), delay * 1000);
                }
            }
        } else if (AppContext.getSdkInfo().versionCode < 290) {
            PrefsManager.getStore(AppContext.ATTRIBUTION_PREFS).runOnce(new DelayedAttributionTask(app), "old_user_attribution");
        }
    }
}
