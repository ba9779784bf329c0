/*
 * Builds a JSON object with app_id, the configured AppID int with default 0, and cuid, the
 * device's ANDROID_ID. A JSONException is logged, and the partly filled object is still returned.
 */
package com.melnovio.theme.personalized.home;

import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoBuilder {

    public static JSONObject buildDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("app_id", ConfigReader.getConfigInt(0, new String[]{"libCommons", "AppID"}));

            String androidID = Settings.System.getString(AppContext.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceInfo.put("cuid", androidID);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        return deviceInfo;
    }

}
