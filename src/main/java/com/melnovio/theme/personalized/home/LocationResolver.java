/*
 * Finds the device location and turns it into a readable address, reporting progress to one
 * callback in two steps. The primary mode carries the coordinates, which come from the device
 * locator, an encrypted IP/cell-tower lookup, the last known or last saved location, or a default.
 * The secondary mode carries the outcome of reverse geocoding, which resolveAddress runs on its
 * own thread. That lookup fills the neighborhood, sublocality, locality, state and country fields
 * and a city-center point. Results from worker threads are posted through handler, so it must be
 * set before any lookup begins. Cell tower scanning and the AES reply decryption serve the IP
 * lookup; the enums name where a result came from.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocationResolver {
    static final String TAG = LocationCallback.class.getSimpleName();
    private static int[] CELL_TYPES = new int[] { TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_UMTS };
    @SuppressLint("InlinedApi")
    private static int[] RADIO_TYPES = new int[] { TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_LTE };
    /**
     * Device locator whose callback releases it once it answers.
     */
    public LocationFinder locator;
    public Location location;
    public LocationCallback callback;
    public Context context;
    /**
     * notifyListener routes a call to onResolved only when its mode equals primaryMode; every
     * other mode, including secondaryMode, goes to onUnresolved.
     */
    public int primaryMode = 0;
    public int secondaryMode = 1;
    /**
     * Receives every listener notification posted from background work; it starts null and must be
     * assigned first.
     */
    public Handler handler = null;
    /**
     * Source provider of location
     */
    public LocationSource source;
    /**
     * Origin the IP lookup service reported for its last answer, written even when that lookup
     * fails.
     */
    ResultOrigin locateType = ResultOrigin.NO_VALUE;
    public int locationStatus;
    public int pendingState = -1;
    /**
     * Last-resort coordinates used by both fallback paths when no other location is found; when
     * null, both modes are told of failure.
     */
    Location defaultLocation;

    public interface LocationCallback {
        void onResolved(boolean b, LocationResolver locationResolver);
        void onUnresolved(boolean b, LocationResolver locationResolver);
    }

    /**
     * Address details from reverse geocoding.
     */
    private String neighborhoodName;
    private String sublocalityName;
    private String localityName;
    private String stateName;
    private String countryName;
    private String countryCode;
    private Location cityLocation;

    /**
     * Picks a city-center point from geocoder results by trying, in order, locality, postal_town,
     * administrative_area_level_2 and administrative_area_level_1. The first level with any result
     * carrying geometry.location coordinates wins. For example, results with only postal_town and
     * administrative_area_level_1 entries yield the postal_town point. A null array or no match
     * returns null.
     */
    static Location findCityCenter(JSONArray results) {
        if (results != null) {
            Location cityCenter = locationForTypes(results, "locality");
            if (cityCenter != null) {
                return cityCenter;
            }
            cityCenter = locationForTypes(results, "postal_town");
            if (cityCenter != null) {
                return cityCenter;
            }
            cityCenter = locationForTypes(results, "administrative_area_level_2");
            if (cityCenter != null) {
                return cityCenter;
            }
            cityCenter = locationForTypes(results, "administrative_area_level_1");
            if (cityCenter != null) {
                return cityCenter;
            }
        }
        return null;
    }

    /**
     * Base64-decodes the reply and AES-decrypts it with the 16-character key as raw bytes,
     * returning UTF-8 text; a null key or one of any other length returns null without decrypting.
     * Bad padding or a wrong key surfaces as one of the declared exceptions.
     */
    static String decrypt(String encryptedJsonStr, String keyStr) throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (keyStr != null && keyStr.length() == 16) {
            byte[] encryptedResult = Base64.decode(encryptedJsonStr, 0);
            // Copies the decoded bytes through a 1 KB buffer until read returns -1; the result
            // equals the decoded array.
            ByteArrayOutputStream decryptedBaos = new ByteArrayOutputStream();
            ByteArrayInputStream bais = new ByteArrayInputStream(encryptedResult);
            byte[] buf = new byte[1024];
            while (true) {
                int size = bais.read(buf);
                if (size < 0) {
                    break;
                }
                decryptedBaos.write(buf, 0, size);
            }
            bais.close();
            SecretKeySpec secretKey = new SecretKeySpec(keyStr.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretKey);
            byte[] decryptedBytes = cipher.doFinal(decryptedBaos.toByteArray());
            decryptedBaos.close();
            return new String(decryptedBytes, "utf-8");
        }
        return null;
    }

    /**
     * Stores a device fix so useFallbackLocation can rebuild it later; coordinates are kept as
     * floats, so they come back with less precision than the double values saved here.
     */
    static void saveLastAppDeviceLocation(Location location) {
        SharedPrefsHelper preferences = SharedPrefsHelper.getInstance();
        preferences.putString("LastAppDeviceLocationProvider", location.getProvider());
        preferences.putLong("LastAppDeviceLocationTime", location.getTime());
        preferences.putFloat("LastAppDeviceLocationLatitude", (float) location.getLatitude());
        preferences.putFloat("LastAppDeviceLocationLongitude", (float) location.getLongitude());
    }

    /**
     * Fills the address fields from geocoder results. All six fields are cleared first so nothing
     * from an earlier lookup survives. A malformed entry stops parsing, and whatever was set
     * before it is kept. Country names come from the first component typed country. Other names
     * use the most frequent value per type, with fallbacks: state falls back to
     * administrative_area_level_2 and then the country; locality falls back to postal_town and
     * then the state. For example, results with only a country component leave locality equal to
     * the country name.
     */
    static void parseAddress(LocationResolver resolver, JSONArray results) {
        String countryShortName = null;
        resolver.localityName = null;
        resolver.stateName = null;
        resolver.countryName = null;
        resolver.sublocalityName = null;
        resolver.neighborhoodName = null;
        resolver.countryCode = null;
        try {
            String countryLongName = null;
            // Labelled loop so the first country component found ends the search across every
            // result, not only the inner one.
            findLongName:
            for (int i = 0; i < results.length(); i++) {
                JSONArray addressComponents = results.getJSONObject(i).getJSONArray("address_components");
                for (int j = 0; j < addressComponents.length(); j++) {
                    JSONObject addressComponent = addressComponents.getJSONObject(j);
                    if (containsType(addressComponent.getJSONArray("types"), "country")) {
                        countryLongName = addressComponent.getString("long_name");
                        break findLongName;
                    }
                }
            }
            resolver.countryName = countryLongName;
            findShortName:
            for (int i = 0; i < results.length(); i++) {
                JSONArray addressComponents = results.getJSONObject(i).getJSONArray("address_components");
                for (int j = 0; j < addressComponents.length(); j++) {
                    JSONObject addressComponent = addressComponents.getJSONObject(j);
                    if (containsType(addressComponent.getJSONArray("types"), "country")) {
                        countryShortName = addressComponent.getString("short_name");
                        break findShortName;
                    }
                }
            }
            resolver.countryCode = countryShortName;
            // mostFrequentName returns an empty string when no component has the type, which
            // TextUtils.isEmpty treats as missing.
            resolver.stateName = mostFrequentName(results, "administrative_area_level_1");
            if (TextUtils.isEmpty(resolver.stateName)) {
                resolver.stateName = mostFrequentName(results, "administrative_area_level_2");
            }
            resolver.localityName = mostFrequentName(results, "locality");
            if (TextUtils.isEmpty(resolver.localityName)) {
                resolver.localityName = mostFrequentName(results, "postal_town");
            }
            resolver.sublocalityName = mostFrequentName(results, "sublocality_level_1");
            if (TextUtils.isEmpty(resolver.sublocalityName)) {
                resolver.sublocalityName = mostFrequentName(results, "administrative_area_level_3");
            }
            resolver.neighborhoodName = mostFrequentName(results, "neighborhood");
            if (TextUtils.isEmpty(resolver.neighborhoodName)) {
                resolver.neighborhoodName = mostFrequentName(results, "sublocality_level_2");
            }
            if (TextUtils.isEmpty(resolver.neighborhoodName)) {
                resolver.neighborhoodName = mostFrequentName(results, "administrative_area_level_4");
            }
            // These two fallbacks must follow the per-type lookups, and the state one must come
            // first, so that locality can inherit a state that was itself copied from the country.
            if (TextUtils.isEmpty(resolver.stateName)) {
                resolver.stateName = resolver.countryName;
            }
            if (TextUtils.isEmpty(resolver.localityName)) {
                resolver.localityName = resolver.stateName;
            }
        } catch (Exception e) {
            // keep whatever was parsed before the malformed entry
        }
    }

    /**
     * Returns the remotely configured lookup URL with a trailing slash added only when missing, so
     * "host/api" and "host/api/" both give "host/api/".
     */
    static String getIpLocationLookupUrl() {
        String ipLocationLookupUrl = RemoteConfigKeys.getIpLocationServerUrl();
        return !ipLocationLookupUrl.endsWith("/") ? ipLocationLookupUrl + "/" : ipLocationLookupUrl;
    }

    public LocationResolver(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so notifications from different posts do not interleave; with no callback set
     * the call does nothing.
     */
    public final synchronized void notifyListener(boolean success, int mode) {
        if (this.callback != null) {
            boolean isPrimary = (mode == this.primaryMode);
            if (isPrimary) {
                this.callback.onResolved(success, this);
            } else {
                this.callback.onUnresolved(success, this);
            }
        }
    }

    /**
     * Never returns null: an unknown country code comes back as an empty string.
     */
    public final String getCountryCode() {
        return this.countryCode == null ? "" : this.countryCode;
    }

    /**
     * Collects cell towers for the IP lookup. A scan type of 2 asks getAllCellInfo for every
     * visible cell. On API levels below 17 that path returns null rather than an empty list, and
     * buildCellJson treats both alike. Any other scan type combines the serving GSM and CDMA cells
     * and their neighbours, and a null part is skipped.
     */
    private List<CellTower> getCellTowers(int cellScanType) {
        List<CellTower> cellTowers = new ArrayList<>();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int type = tm.getNetworkType();
        if (cellScanType == 2) {
            // ALL CELLS
            List<CellTower> nullCells = null;
            if (Build.VERSION.SDK_INT >= 17) {
                nullCells = new ArrayList<>();
                List<CellInfo> cellInfoList = tm.getAllCellInfo();
                if (cellInfoList != null) {
                    new StringBuilder("all cells count: ").append(cellInfoList.size());
                    for (int i = 0; i < cellInfoList.size(); i++) {
                        CellInfo cellInfo = cellInfoList.get(i);
                        // -1 marks a value this cell type does not provide; buildCellJson drops
                        // negative values.
                        int mcc = -1;
                        int mnc = -1;
                        int lac = -1;
                        int cid = -1;
                        String generation = "";
                        if (cellInfo instanceof CellInfoGsm) {
                            CellInfoGsm gsmInfo = (CellInfoGsm) cellInfo;
                            mcc = gsmInfo.getCellIdentity().getMcc();
                            mnc = gsmInfo.getCellIdentity().getMnc();
                            lac = gsmInfo.getCellIdentity().getLac();
                            cid = gsmInfo.getCellIdentity().getCid();
                            generation = "gsm";
                        } else if (cellInfo instanceof CellInfoLte) {
                            CellInfoLte lteInfo = (CellInfoLte) cellInfo;
                            mcc = lteInfo.getCellIdentity().getMcc();
                            mnc = lteInfo.getCellIdentity().getMnc();
                            // For LTE the tracking area code stands in the lac slot and the cell
                            // identity in the cid slot, so every radio type fills the same four
                            // fields.
                            lac = lteInfo.getCellIdentity().getTac();
                            cid = lteInfo.getCellIdentity().getCi();
                            generation = "lte";
                        } else if (cellInfo instanceof CellInfoCdma) {
                            CellInfoCdma cdmaInfo = (CellInfoCdma) cellInfo;
                            // CDMA cell identities carry no country code, so it is read from the
                            // first three digits of the operator string; a shorter or non-numeric
                            // string leaves -1.
                            if (tm.getNetworkOperator().length() >= 3) {
                                try {
                                    mcc = Integer.parseInt(tm.getNetworkOperator().substring(0, 3));
                                } catch (Exception e) {
                                    mcc = -1;
                                    Analytics.logEvent("HSLocationException", "type", "getCellIDInfoList2", "msg", "getCellIDInfoList2-" + tm.getNetworkOperator());
                                }
                            }
                            // CDMA system, network and base station IDs fill the mnc, lac and cid
                            // slots.
                            mnc = cdmaInfo.getCellIdentity().getSystemId();
                            lac = cdmaInfo.getCellIdentity().getNetworkId();
                            cid = cdmaInfo.getCellIdentity().getBasestationId();
                            generation = "cdma";
                        } else if (cellInfo instanceof CellInfoWcdma) {
                            CellInfoWcdma wcdmaInfo = (CellInfoWcdma) cellInfo;
                            mcc = wcdmaInfo.getCellIdentity().getMcc();
                            mnc = wcdmaInfo.getCellIdentity().getMnc();
                            lac = wcdmaInfo.getCellIdentity().getLac();
                            cid = wcdmaInfo.getCellIdentity().getCid();
                            generation = "wcdma";
                        }
                        // Cells of any other type are still added, with all fields at -1 and an
                        // empty radio, so buildCellJson emits them as empty objects.
                        nullCells.add(new CellTower(mcc, mnc, lac, cid, generation));
                    }
                }
            }
            cellTowers = nullCells;
        } else {
            List<CellTower> gsmCells = gsmCells(tm, type);
            List<CellTower> cdmaCells = cdmaCells(tm, type);
            if (gsmCells != null) {
                cellTowers.addAll(gsmCells);
            }
            if (cdmaCells != null) {
                cellTowers.addAll(cdmaCells);
            }
        }
        return cellTowers;
    }

    /**
     * Returns null when the serving cell is not a GSM location, so getCellTowers can skip it.
     * Otherwise the first entry is the serving cell and the rest are neighbours. Country and
     * network codes come from the operator string. For example, "12345" gives mcc 123 and mnc 45,
     * and a string shorter than five characters leaves mnc at -1.
     */
    private List<CellTower> gsmCells(TelephonyManager tm, int type) {
        List<CellTower> cellTowers = new ArrayList<>();
        if (!(tm.getCellLocation() instanceof GsmCellLocation)) {
            return null;
        }
        GsmCellLocation tl = (GsmCellLocation) tm.getCellLocation();
        if (tl == null) {
            return null;
        }
        int lac = tl.getLac();
        int mcc = -1;
        if (tm.getNetworkOperator().length() >= 3) {
            try {
                mcc = Integer.parseInt(tm.getNetworkOperator().substring(0, 3));
            } catch (Exception e) {
                mcc = -1;
                Analytics.logEvent("HSLocationException", "type", "getGsmCellList1", "msg", "getGsmCellList1-" + tm.getNetworkOperator());
            }
        }
        int mnc = -1;
        if (tm.getNetworkOperator().length() >= 5) {
            try {
                mnc = Integer.parseInt(tm.getNetworkOperator().substring(3, 5));
            } catch (Exception e) {
                mnc = -1;
                Analytics.logEvent("HSLocationException", "type", "getGsmCellList2", "msg", "getGsmCellList2-" + tm.getNetworkOperator());
            }
        }
        int cellId = tl.getCid();
        String radioType = "gsm";
        // The radio label goes by the network type: 13 is labelled lte and 3 umts; everything else
        // stays gsm.
        if (type == 13) {
            radioType = "lte";
        }
        if (type == 3){
            radioType = "umts";
        }
        cellTowers.add(new CellTower(mcc, mnc, lac, cellId, radioType));
        List<NeighboringCellInfo> cis = tm.getNeighboringCellInfo();
        if (cis == null) {
            return cellTowers;
        }
        new StringBuilder("gsm neighbor cells count: ").append(cis.size());
        for (int i = 0; i < cis.size(); i++) {
            // Neighbours reuse the serving cell's mcc, mnc, lac and radio label; only their cell
            // ID is their own.
            cellTowers.add(new CellTower(mcc, mnc, lac, cis.get(i).getCid(), radioType));
        }
        return cellTowers;
    }

    /**
     * CDMA counterpart of gsmCells: returns null unless the serving cell is a CDMA location, uses
     * the network ID as lac and the base station ID as cell ID, and appends neighbours that share
     * everything but the cell ID.
     */
    private List<CellTower> cdmaCells(TelephonyManager tm, int type) {
        List<CellTower> cellTowers = new ArrayList<>();
        if (!(tm.getCellLocation() instanceof CdmaCellLocation)) {
            return null;
        }
        CdmaCellLocation tl = (CdmaCellLocation) tm.getCellLocation();
        if (tl == null) {
            return null;
        }
        int lac = tl.getNetworkId();
        int mcc = -1;
        if (tm.getNetworkOperator().length() >= 3) {
            try {
                mcc = Integer.parseInt(tm.getNetworkOperator().substring(0, 3));
            } catch (Exception e) {
                Analytics.logEvent("HSLocationException", "type", "getCdmaCellList1", "msg", "getCdmaCellList1-" + tm.getNetworkOperator());
            }
        }
        // Starts at 0, not -1, so an unparsable system ID is still emitted as mnc 0.
        int mnc = 0;
        try {
            mnc = Integer.parseInt(String.valueOf(tl.getSystemId()));
        } catch (Exception e) {
            Analytics.logEvent("HSLocationException", "type", "getCdmaCellList2", "msg", "getCdmaCellList2-" + tl.getSystemId());
        }
        int cellID = tl.getBaseStationId();
        String radioType = "cdma";
        if (type == 13) {
            radioType = "lte";
        }
        cellTowers.add(new CellTower(mcc, mnc, lac, cellID, radioType));
        List<NeighboringCellInfo> cis = tm.getNeighboringCellInfo();
        if (cis == null) {
            return cellTowers;
        }
        new StringBuilder("cdma neighbor cells count: ").append(cis.size());
        for (int i = 0; i < cis.size(); i++) {
            cellTowers.add(new CellTower(mcc, mnc, lac, cis.get(i).getCid(), radioType));
        }
        return cellTowers;
    }

    /**
     * Builds the cell array sent to the IP lookup. It tries the full cell scan first and falls
     * back to the serving-cell scan only when that gives nothing. It returns null when both are
     * empty. Each tower becomes one object, and a field is included only when it lies in 0 to
     * Integer.MAX_VALUE - 1. For example, a tower with mcc -1 and cid Integer.MAX_VALUE is sent
     * with just radio, mnc and lac.
     */
    final JSONArray buildCellJson() {
        JSONArray cellJson = null;
        List<CellTower> cellTowers = getCellTowers(2);
        if (cellTowers == null || cellTowers.isEmpty()) {
            cellTowers = getCellTowers(1);
        }
        if (!(cellTowers == null || cellTowers.isEmpty())) {
            cellJson = new JSONArray();
            if (cellTowers != null) {
                for (int i = 0; i < cellTowers.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        CellTower cellTower = cellTowers.get(i);
                        if (cellTower != null) {
                            cellTower.toString();
                            if (!TextUtils.isEmpty(cellTower.radio)) {
                                jsonObject.put("radio", cellTower.radio);
                            }
                            if (cellTower.mcc >= 0 && cellTower.mcc < Integer.MAX_VALUE) {
                                jsonObject.put("mcc", cellTower.mcc);
                            }
                            if (cellTower.mnc >= 0 && cellTower.mnc < Integer.MAX_VALUE) {
                                jsonObject.put("mnc", cellTower.mnc);
                            }
                            if (cellTower.lac >= 0 && cellTower.lac < Integer.MAX_VALUE) {
                                jsonObject.put("lac", cellTower.lac);
                            }
                            if (cellTower.cid >= 0 && cellTower.cid < Integer.MAX_VALUE) {
                                jsonObject.put("cid", cellTower.cid);
                            }
                        }
                        cellJson.put(jsonObject);
                    } catch (JSONException e) {
                    }
                }
            }
        }
        return cellJson;
    }

    /**
     * Null-tolerant exact-match check; a null array or target counts as no match rather than
     * throwing.
     */
    private static boolean containsType(JSONArray jsonTypes, String target) throws JSONException {
        if (!(jsonTypes == null || target == null)) {
            for (int i = 0; i < jsonTypes.length(); i++) {
                if (jsonTypes.getString(i).equals(target)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts names per result, taking only the first component of the requested type in each
     * result, then returns the name seen most often. For example, localities A, A, B across three
     * results give A. On a tie the first entry the HashMap yields wins, since only a strictly
     * larger count replaces it. With no match the result is an empty string. A result lacking
     * address_components or types throws JSONException to the caller.
     */
    private static String mostFrequentName(JSONArray googleAddressResults, String addressType) throws JSONException {
        HashMap<String, Integer> nameCounts = new HashMap<>();
        for (int i = 0; i < googleAddressResults.length(); i++) {
            JSONArray addressComponents = googleAddressResults.getJSONObject(i).getJSONArray("address_components");
            for (int j = 0; j < addressComponents.length(); j++) {
                JSONObject addressComponent = addressComponents.getJSONObject(j);
                if (containsType(addressComponent.getJSONArray("types"), addressType)) {
                    String name = addressComponent.getString("long_name");
                    Integer nameCount = nameCounts.get(name);
                    if (nameCount == null) {
                        nameCounts.put(name, 1);
                    } else {
                        nameCounts.put(name, nameCount + 1);
                    }
                    break;
                }
            }
        }
        int max = 0;
        String maxKey = "";
        for (Map.Entry<String, Integer> entry : nameCounts.entrySet()) {
            Integer count = entry.getValue();
            if (count > max) {
                max = count;
                maxKey = entry.getKey();
            }
        }
        return maxKey;
    }

    /**
     * Returns the first result whose top-level types contain the first requested type and that has
     * geometry.location with both lat and lng. Results without usable coordinates are skipped, and
     * a result that fails inside the try is ignored rather than ending the search.
     */
    private static Location locationForTypes(JSONArray results, String... types) {
        for (int resultIdx = 0; resultIdx < results.length(); resultIdx++) {
            JSONObject currentResult = results.optJSONObject(resultIdx);
            JSONArray resultTypes = currentResult.optJSONArray("types");
            for (int typeIdx = 0; typeIdx <= 0; typeIdx++) {
                try {
                    if (containsType(resultTypes, types[typeIdx])) {
                        Location location = null;
                        Location cityCenter = null;
                        JSONObject cityObj = currentResult.optJSONObject("geometry");
                        if (cityObj != null) {
                            JSONObject loc = cityObj.optJSONObject("location");
                            if (!(loc == null || !loc.has("lat") || !loc.has("lng"))) {
                                location = new Location("CityCenter");
                                location.setLatitude(loc.optDouble("lat"));
                                location.setLongitude(loc.optDouble("lng"));
                            }
                            cityCenter = location;
                        }
                        if (cityCenter != null) {
                            return cityCenter;
                        }
                    } else {
                        continue;
                    }
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * Reverse geocodes a location on a new thread and reports on the secondary mode through
     * handler. Success needs an HTTP success, status OK and a non-empty results array. Any
     * failure, including a thrown exception, reports false. cityLocation is cleared first so an
     * old city center is not kept while the new lookup runs or after it fails.
     */
    final void resolveAddress(final Location location) {
        this.cityLocation = null;
        new Thread(new Runnable() {
            @Override
            public final void run() {
                boolean success = true;
                try {
                    // Locale.US keeps the decimal point a dot in the coordinates whatever the
                    // device language is.
                    DownloadTask request = new DownloadTask(String.format(Locale.US, "https://maps.googleapis.com/maps/api/geocode/json?latlng=%f,%f&sensor=true",
                            Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude())), HttpConstants.HttpMethod.GET);
                    request.setConnectTimeout(30000);
                    request.setReadTimeout(30000);
                    request.executeSync();
                    if (request.isSuccessful()) {
                        String responseBody = request.getResponseString();
                        JSONObject geocoderData = new JSONObject(responseBody);
                        if ("OK".equals(geocoderData.optString("status"))) {
                            JSONArray results = geocoderData.optJSONArray("results");
                            if (results != null && results.length() > 0) {
                                LocationResolver.parseAddress(LocationResolver.this, results);
                                LocationResolver.this.cityLocation = LocationResolver.findCityCenter(results);
                            } else {
                                success = false;
                            }
                        } else {
                            success = false;
                        }
                    } else {
                        success = false;
                    }
                } catch (Exception e) {
                    success = false;
                    ErrorLogger.logException(e);
                } catch (Throwable error) {
                    LocationResolver.this.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            LocationResolver.this.notifyListener(false, LocationResolver.this.secondaryMode);
                        }
                    });
                    throw error;
                }
                // Copied into a final local so the posted runnable can read it.
                final boolean success2 = success;
                LocationResolver.this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        LocationResolver.this.notifyListener(success2, LocationResolver.this.secondaryMode);
                    }
                });
            }
        }).start();
    }

    /**
     * One cell tower in the shape the lookup body needs; -1 in a numeric field means not known.
     */
    final class CellTower {
        public String radio;
        public int mcc;
        public int mnc;
        public int lac;
        public int cid;

        public CellTower(int mcc, int mnc, int lac, int cid, String radio) {
            this.mcc = mcc;
            this.mnc = mnc;
            this.lac = lac;
            this.cid = cid;
            this.radio = radio;
        }

        @Override
        public final String toString() {
            return "mcc: " + this.mcc + "\nmnc: " + this.mnc + "\nlac: " + this.lac + "\ncid: " + this.cid + "\nradio: " + this.radio;
        }

    }

    @Override
    public final String toString() {
        // Empty strings replace any null names, so the text can be logged before an address has
        // been parsed.
        return new StringBuilder().append("neighborhood: ").append(neighborhoodName == null ? "" : neighborhoodName)
                .append(" sublocality: ").append(sublocalityName == null ? "" : sublocalityName)
                .append("city: = ").append(localityName == null ? "" : localityName)
                .append(" state: ").append(stateName == null ? "" : stateName)
                .append(" country: ").append(countryName == null ? "" : countryName)
                .append(" country code: ").append(getCountryCode()).toString();
    }

    /**
     * Returns true only if every listed permission is granted; below API 23 it returns true
     * without checking, and an empty list also gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        Log.w(TAG, "hasPermissions: API version < M, returning true by default");
        return true;
    }

    /**
     * Falls back to the last known, the last saved or the default location.
     */
    static void useFallbackLocation(LocationResolver resolver) {
        // Tries three sources in order, each tagged with its own LocationSource, then announces on
        // the primary mode and starts reverse geocoding. The order is the locator's last known
        // location, the fix saved by saveLastAppDeviceLocation, and the default location. When
        // none exists the source becomes NO_VALUE and both modes are told of failure.
        Location location = LocationFinder.getLastKnownLocation();
        if (location != null) {
            resolver.location = location;
            resolver.source = LocationSource.LAST_KNOW;
            resolver.notifyListener(true, resolver.primaryMode);
            resolver.resolveAddress(resolver.location);
            return;
        }
        SharedPrefsHelper preferences = SharedPrefsHelper.getInstance();
        String savedProvider = preferences.getString("LastAppDeviceLocationProvider", "");
        Location savedLocation = null;
        // A saved fix is recognised by its stored provider; a missing latitude or longitude then
        // reads as 91 or 181, both outside the valid coordinate ranges.
        if (!TextUtils.isEmpty(savedProvider)) {
            savedLocation = new Location(savedProvider);
            savedLocation.setLatitude((double)preferences.getFloat("LastAppDeviceLocationLatitude", 91.0f));
            savedLocation.setLongitude((double)preferences.getFloat("LastAppDeviceLocationLongitude", 181.0f));
            savedLocation.setTime(preferences.getLong("LastAppDeviceLocationTime", 0));
            StringBuilder log = new StringBuilder("Get Last App Device Location: Latitude = ");
            log.append(preferences.getFloat("LastAppDeviceLocationLatitude", 91.0F));
            log.append(", Longitude = ");
            log.append(preferences.getFloat("LastAppDeviceLocationLongitude", 181.0F));
        }
        if (savedLocation != null) {
            resolver.location = savedLocation;
            resolver.source = LocationSource.LAST_APP;
            resolver.notifyListener(true, resolver.primaryMode);
            resolver.resolveAddress(resolver.location);
        }
        else {
            if (resolver.defaultLocation != null) {
                resolver.location = resolver.defaultLocation;
                resolver.source = LocationSource.DEFAULT;
                resolver.notifyListener(true, resolver.primaryMode);
                resolver.resolveAddress(resolver.location);
            }
            else {
                resolver.source = LocationSource.NO_VALUE;
                resolver.notifyListener(false, resolver.primaryMode);
                resolver.notifyListener(false, resolver.secondaryMode);
            }
        }
    }

    /**
     * Origin of an IP lookup answer, decoded from the service's source string.
     */
    public enum ResultOrigin {
        NO_VALUE(-1),
        IP(0),
        CELL(1);
        private int code;
        static HashMap<String, Integer> keyMap;

        static {
            keyMap = new HashMap<>();
            keyMap.put("", -1);
            keyMap.put("ip", 0);
            keyMap.put("cell", 1);
        }

        ResultOrigin(int code) {
            this.code = code;
        }

        /**
         * Empty or null input gives NO_VALUE, "cell" gives CELL, and "ip" or any unknown string,
         * such as "wifi", gives IP.
         */
        public static ResultOrigin fromKey(String nameOfLocationOrigin) {
            ResultOrigin origin;
            if (TextUtils.isEmpty(nameOfLocationOrigin)) {
                return NO_VALUE;
            }
            Integer num = keyMap.get(nameOfLocationOrigin);
            if (num == null) {
                return IP;
            }
            switch (num) {
                case -1:
                    origin = NO_VALUE;
                    break;
                case 0:
                    origin = IP;
                    break;
                case 1:
                    origin = CELL;
                    break;
                default:
                    origin = IP;
                    break;
            }
            return origin;
        }
    }

    /**
     * Source provider of location
     */
    public enum LocationSource {
        NO_VALUE(-1),
        GPS(0),
        LAST_KNOW(1),
        LAST_APP(2),
        DEFAULT(3);
        public int value;

        LocationSource(int value) {
            this.value = value;
        }

        /**
         * Maps a stored value back to its constant; any value outside -1 to 3 gives NO_VALUE.
         */
        public static LocationSource fromValue(int value) {
            switch (value) {
                case -1:
                    return NO_VALUE;
                case 0:
                    return GPS;
                case 1:
                    return LAST_KNOW;
                case 2:
                    return LAST_APP;
                case 3:
                    return DEFAULT;
                default:
                    return NO_VALUE;
            }
        }
    }

    /**
     * Kind of location lookup, convertible between integer codes and string keys.
     */
    public enum LookupMode {
        NO_VALUE(-1),
        IP(0),
        DEVICE(1);
        public int code;
        static HashMap<String, Integer> codeMap;

        static {
            codeMap = new HashMap<>();
            codeMap.put("", -1);
            codeMap.put("ip", 0);
            codeMap.put("device", 1);
        }

        LookupMode(int code) {
            this.code = code;
        }

        /**
         * Codes -1, 0 and 1 map to their constants; any other code gives IP.
         */
        public static LookupMode fromCode(int code) {
            switch (code) {
                case -1:
                    return NO_VALUE;
                case 0:
                    return IP;
                case 1:
                    return DEVICE;
                default:
                    return IP;
            }
        }

        /**
         * Scans the key table for the entry whose code matches this constant, so each of the three
         * constants gets its own key back; "ip" is returned only if no entry matches.
         */
        public final String toKey() {
            Iterator<String> iterator = codeMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (codeMap.get(key) == this.code) {
                    return key;
                }
            }
            return "ip";
        }
    }
}
