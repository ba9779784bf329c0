/*
 * Runnable that estimates the device position from nearby cell towers through the remote IP
 * location service, then hands the outcome to the resolver's handler. The lookup's success, its
 * coordinates and its reported origin travel through local variables into a finally block. That
 * block always stores the outcome on the resolver and posts the follow-up, so a network or parsing
 * failure still ends in one listener path. That path is the service result, the resolver's default
 * location, or a failure notice on both modes.
 */
package com.melnovio.theme.personalized.home;

import android.location.Location;

import org.json.JSONArray;
import org.json.JSONObject;

final public class LocationResolver$3 implements Runnable {
    final LocationResolver resolver;

    public LocationResolver$3(LocationResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public final void run() {
        Location ipLocation = null;
        LocationResolver.ResultOrigin origin = LocationResolver.ResultOrigin.NO_VALUE;
        boolean shouldUse = false;
        JSONArray cellJson = null;
        try {
            // Cell data is optional: if collecting it throws, the lookup still goes ahead without
            // a body.
            cellJson = resolver.buildCellJson();
        } catch (Exception e) {
            Analytics.logEvent("HSLocationException", "type", "CellInfoArrayError", "msg", "CellInfoArrayError-" + e);
        }
        try {
                DownloadTask request = new DownloadTask(LocationResolver.getIpLocationLookupUrl(), HttpConstants.HttpMethod.POST);
                // The body is sent only when at least one tower was found, so buildCellJson
                // returning null or an empty array sends a bare POST.
                if (cellJson != null && cellJson.length() > 0) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("cell", cellJson);
                    StringBuilder log = new StringBuilder("get request data: ");
                    log.append(jsonObject.toString());
                    request.setBody("data=" + jsonObject.toString());
                }
                request.executeSync();
                if (request.isSuccessful()) {
                    String encryptedJsonStr = request.getResponseString();
                    // The service's reply body is Base64 text that decrypt turns into JSON using
                    // the remotely configured key; a key that is not 16 characters makes decrypt
                    // return null, and building a JSONObject from that throws into the catch
                    // below.
                    String decryptedJsonStr = LocationResolver.decrypt(encryptedJsonStr, RemoteConfigKeys.getIpLocationKey());
                    JSONObject response = new JSONObject(decryptedJsonStr);
                    // Only a statusCode of 200 inside the JSON result counts, independent of the
                    // HTTP status already checked; any other code leaves shouldUse false.
                    if (response.getJSONObject("result").getInt("statusCode") == 200) {
                        JSONObject dataObject = response.getJSONObject("data");
                        ipLocation = new Location("IP_Location");
                        ipLocation.setLatitude(dataObject.getDouble("latitude"));
                        ipLocation.setLongitude(dataObject.getDouble("longitude"));
                        // A missing source field gives an empty string and so NO_VALUE; an
                        // unrecognised one maps to IP.
                        origin = LocationResolver.ResultOrigin.fromKey(dataObject.optString("source"));
                        shouldUse = true;
                    }
                } else {
                    new StringBuilder("Non-200 response code: ").append(request.responseCode).append(request.getError().toString());
                }
        } catch (Exception e) {
                Analytics.logEvent("HSLocationException", "type", "ConnectionError", "msg", "ConnectionError-" + e);
                ErrorLogger.logException(e);
        } finally {
            // These run even after an exception, so a failed lookup writes a null location and
            // NO_VALUE origin; the posted runnable then replaces the null with the default
            // location when one exists.
            resolver.location = ipLocation;
            resolver.locateType = origin;
            final boolean useResult = shouldUse;
            // The handler must have been assigned before this runs, since the resolver starts with
            // a null handler.
            resolver.handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (useResult) {
                        resolver.notifyListener(true, resolver.primaryMode);
                        resolver.resolveAddress(resolver.location);
                    } else if (resolver.defaultLocation != null) {
                        resolver.location = resolver.defaultLocation;
                        resolver.source = LocationResolver.LocationSource.DEFAULT;
                        resolver.notifyListener(true, resolver.primaryMode);
                        resolver.resolveAddress(resolver.defaultLocation);
                    } else {
                        resolver.notifyListener(false, resolver.primaryMode);
                        resolver.notifyListener(false, resolver.secondaryMode);
                    }
                }
            });
        }
    }
}
