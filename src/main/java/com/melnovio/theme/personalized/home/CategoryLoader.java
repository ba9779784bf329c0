/*
 * Keeps a process-wide map from package name to app category, filled from a bundled category.json
 * asset, an override map in the app config, and a POST to a configured category service. Each
 * value carries a source rank, and CategoryStore.put keeps the lowest rank, so config overrides
 * beat online results, which beat database values, which beat the asset. A successful online query
 * writes every stored category into the launcher favorites table through one content-provider
 * batch. Lookups by package or by category read the same static store.
 */
package com.melnovio.theme.personalized.home;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.melnovio.theme.personalized.home.model.LauncherProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryLoader extends HomeItemBase {
    private static final String TAG = CategoryLoader.class.getName();
    /**
     * Shared by every static method; nothing in this class removes entries, so categories gather
     * across calls and stay for the life of the process.
     */
    private static CategoryStore store = new CategoryStore();
    /**
     * Number of keys in the last successful online response, including keys whose result lost to a
     * stronger source; read only for the rate analytics.
     */
    private static int onlineCount;

    /**
     * Package name mapped to its best-ranked category.
     */
    static final class CategoryStore {
        Map<String, CategoryEntry> categories;

        static final class CategoryEntry {
            String category;
            /**
             * Rank 0 to 3, named as toString prints them; lower ranks take precedence in put.
             */
            int source;

            private CategoryEntry(String str, int i) {
                this.category = str;
                this.source = i;
            }

            @Override
            public final String toString() {
                String str;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(this.category);
                stringBuilder.append(" (");
                switch (this.source) {
                    case 0:
                        str = "CONFIG_OVERRIDE";
                        break;
                    case 1:
                        str = "GOOGLE_PLAY";
                        break;
                    case 2:
                        str = "DB";
                        break;
                    case 3:
                        str = "LOCAL";
                        break;
                    default:
                        str = "";
                        break;
                }
                stringBuilder.append(str);
                stringBuilder.append(")");
                return stringBuilder.toString();
            }
        }

        private CategoryStore() {
            this.categories = new HashMap<>(64);
        }

        /**
         * Exposes the live entry set, so callers iterate the store itself; changing the store
         * during such a loop throws ConcurrentModificationException.
         */
        public final Iterable<? extends Map.Entry<String, CategoryEntry>> entries() {
            return this.categories.entrySet();
        }

        // A lower source value wins; an equal one replaces the stored category
        private void put(String packageName, String category, int source) {
            // Example: a package stored from the asset with rank 3 and then overridden in config
            // with rank 0 ends with the config category, and a later online result with rank 1
            // leaves it unchanged.
            CategoryEntry categoryEntry = new CategoryEntry(category, source);
            CategoryEntry existing = this.categories.get(packageName);
            if (existing == null) {
                this.categories.put(packageName, categoryEntry);
            } else if (categoryEntry.source <= existing.source) {
                new StringBuilder("Package ").append(packageName).append(" category ").append(existing)
                        .append(" overridden by category ").append(categoryEntry);
                this.categories.put(packageName, categoryEntry);
            } else {
                new StringBuilder("Package ").append(packageName).append(" category ").append(existing)
                        .append(" not overridden by category ").append(categoryEntry);
            }
        }
    }

    /**
     * Local asset entries load first and config overrides second. The online query runs only while
     * some queried packages have no category from the local asset or earlier calls.
     */
    public static void loadCategories(List<ActivityEntry> list) {
        // Package names keep the input order; duplicates are kept and each one counts toward both
        // totals below.
        List<String> arrayList = new ArrayList<>(list.size());
        for (ActivityEntry applicationInfo : list) {
            arrayList.add(applicationInfo.getApplicationInfo().packageName);
        }
        new StringBuilder("Query size: ").append(arrayList.size());
        loadLocalCategories(arrayList);
        // Counts queried packages already known from any source before config overrides are
        // applied, so a config override alone does not avoid the online query.
        int size = 0;
        for (String packageName : arrayList) {
            if (store.categories.containsKey(packageName)) {
                size++;
            }
        }
        new StringBuilder("Loaded local category for ").append(size).append(" packages");
        applyConfigOverrides(arrayList);
        if (size < arrayList.size()) {
            // Elapsed realtime is monotonic, so wall-clock changes do not distort the measured
            // duration.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            boolean queryOnline = queryOnline(arrayList);
            long elapsedRealtime2 = SystemClock.elapsedRealtime() - elapsedRealtime;
            // Single-package queries send no analytics.
            if (arrayList.size() > 1) {
                HashMap<String, String> hashMap = new HashMap<>(2);
                hashMap.put("result", queryOnline ? "Success" : "Failure");
                hashMap.put("time", DurationFormatter.format(elapsedRealtime2));
                Analytics.logEvent("SmartFolder_Category_Result", true, hashMap);
                if (queryOnline) {
                    new StringBuilder("localCount: ").append(size).append(" onlineCount: ").append(onlineCount);
                    String str3 = "Type";
                    String str4;
                    int i = onlineCount;
                    if (i == 0) {
                        str4 = "no_online_result";
                    } else {
                        // Ratio of local to online results, bucketed in steps of 5 percent
                        int percent = (int) (size * 1.0f / i * 100.0f);
                        str4 = percent / 5 * 5 + "-" + (percent / 5 * 5 + 5) + "%";
                    }
                    Analytics.logEvent("Opening_Category_Rate", true, new String[]{str3, str4});
                }
            }
        }
    }

    private static void applyConfigOverrides(List<String> list) {
        // Maps package name to a forced category; values must be strings for the cast below.
        Map<String, ?> map = ConfigReader.getMap("Application", "AppCategoryOverride");
        for (String str : list) {
            String str2 = (String) map.get(str);
            if (str2 != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(str);
                stringBuilder.append(" explicitly configured to be in category ");
                stringBuilder.append(str2);
                // Rank 0 beats every other source, including earlier online results.
                store.put(str, str2, 0);
            }
        }
    }

    /**
     * Online refresh that skips the asset and config steps; onlineCount is still updated, but no
     * analytics are sent.
     */
    public static boolean fetchOnlineCategories(List<ActivityEntry> list) {
        List<String> arrayList = new ArrayList<>(list.size());
        for (ActivityEntry applicationInfo : list) {
            arrayList.add(applicationInfo.getApplicationInfo().packageName);
        }
        return queryOnline(arrayList);
    }

    /**
     * Returns true only when the request finishes within 4 seconds, the HTTP call succeeds,
     * meta.code is 200 and a data object is present; only then are results stored and saved.
     */
    private static boolean queryOnline(List<String> list) {
        new StringBuilder().append(TAG).append(".Query");
        StringBuilder stringBuilder2 = new StringBuilder();
        JSONObject jSONObject = new JSONObject();
        try {
            // The body carries the configured app id, the platform, the current time in
            // milliseconds and the package list as bundle_ids.
            jSONObject.put("app_id", ConfigReader.getString("", new String[]{"libCommons", "AppID"}));
            jSONObject.put("platform", "android");
            jSONObject.put("timestamp", System.currentTimeMillis());
            JSONArray jSONArray = new JSONArray();
            for (String str : list) {
                stringBuilder2.append(str).append("\n");
                jSONArray.put(str);
            }
            jSONObject.put("bundle_ids", jSONArray);
        } catch (JSONException e2) {
            ErrorLogger.log(e2);
            return false;
        }
        new StringBuilder("Query: ").append(stringBuilder2.toString());
        String url = ConfigReader.getString("", new String[]{"Application", "CategoryAPIURL"});
        DownloadTask newRequest = new DownloadTask(url, HttpConnection.HttpMethod.POST, jSONObject, true);
        boolean z = false;
        try {
            // The request runs under a 4-second limit; on timeout the method returns false before
            // touching the store.
            ThreadUtils.runWithTimeout(new Callable<Object>() {
                @Override
                public final Object call() {
                    newRequest.execute();
                    return null;
                }
            }, 4L, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            return z;
        }
        JSONObject responseJson = newRequest.getResponseJson();
        // -1 stands for a missing response, meta object or code, and fails the check below.
        int i = -1;
        if (responseJson != null) {
            JSONObject optJSONObject = responseJson.optJSONObject("meta");
            if (optJSONObject != null) {
                i = optJSONObject.optInt("code", -1);
            }
        }
        z = newRequest.isSuccessful() && i == 200;
        if (z) {
            new StringBuilder().append(TAG).append(".Query");
            JSONObject optJSONObject2 = responseJson.optJSONObject("data");
            if (optJSONObject2 != null) {
                new StringBuilder().append(TAG).append(".Query");
                optJSONObject2.toString();
                Iterator<String> keys = optJSONObject2.keys();
                // Reset only once a data object exists, so a failed query keeps the previous
                // count.
                onlineCount = 0;
                while (keys.hasNext()) {
                    String str2 = keys.next();
                    String optString = optJSONObject2.optString(str2);
                    // Rank 1 replaces asset, DB and earlier online values but not config
                    // overrides; keys the service returns are stored even if they were not in the
                    // query.
                    store.put(str2, optString, 1);
                    onlineCount++;
                }
                new StringBuilder("Response data size: ").append(onlineCount);
                StringBuilder stringBuilder4 = new StringBuilder();
                for (Map.Entry<String, CategoryStore.CategoryEntry> entry : store.entries()) {
                    String str3 = entry.getKey();
                    String str4 = entry.getValue().category;
                    stringBuilder4.append(str3).append(": ").append(str4).append("\n");
                }
                new StringBuilder("Result: ").append((Object) stringBuilder4);
            } else {
                z = false;
            }
        }
        if (z) {
            // Saves the whole store, not only this query's packages.
            saveCategories();
        }
        return z;
    }

    /**
     * Issues one update per package against favorites whose intent contains "component=<package>/".
     * Batch failures are logged, not thrown.
     */
    private static void saveCategories() {
        ContentResolver contentResolver = AppContext.getAppContext().getContentResolver();
        ArrayList<ContentProviderOperation> arrayList = new ArrayList<>(store.categories.size());
        for (Map.Entry<String, CategoryStore.CategoryEntry> entry : store.entries()) {
            // The selection matches favorites whose intent string contains "component=<package>/",
            // covering every activity of that package; categories from all sources are written.
            arrayList.add(ContentProviderOperation.newUpdate(LauncherTables.FavoritesColumns.uri).withSelection("intent LIKE ?", new String[]{"%component=" + entry.getKey() + "/%"}).withValue("category", entry.getValue().category).build());
        }
        try {
            contentResolver.applyBatch(LauncherProvider.AUTHORITY, arrayList);
        } catch (RemoteException | OperationApplicationException e) {
            ErrorLogger.log(e);
        }
    }

    public static List<String> getPackagesInCategory(String str) {
        // Capacity is a guess; matching ignores case, and a null category matches nothing.
        List<String> arrayList = new ArrayList<>(store.categories.size() / 2);
        for (Map.Entry<String, CategoryStore.CategoryEntry> entry : store.entries()) {
            String str2 = entry.getKey();
            if (entry.getValue().category.equalsIgnoreCase(str)) {
                arrayList.add(str2);
            }
        }
        return arrayList;
    }

    public static String getCategory(String str) {
        // Returns null for a package never stored.
        CategoryStore.CategoryEntry categoryEntry = store.categories.get(str);
        return categoryEntry != null ? categoryEntry.category : null;
    }

    static void putDbCategory(String str, String str2) {
        // Rank 2 overrides only asset values and loses to online results and config overrides.
        store.put(str, str2, 2);
    }

    private static void loadLocalCategories(List<String> list) {
        new StringBuilder().append(TAG).append(".Query");
        // A missing or malformed asset comes back as an empty object, so no local categories are
        // stored.
        JSONObject readJsonAsset = readJsonAsset("category.json");
        Map<String, String> hashMap = new HashMap<>(readJsonAsset.length());
        Iterator<String> keys = readJsonAsset.keys();
        while (keys.hasNext()) {
            String str = keys.next();
            hashMap.put(str, readJsonAsset.optString(str));
        }
        for (String str2 : list) {
            String str22 = hashMap.get(str2);
            // Absent keys and empty category strings are both skipped.
            if (!TextUtils.isEmpty(str22)) {
                store.put(str2, str22, 3);
            }
        }
        new StringBuilder().append(TAG).append(".Query");
    }

    private static JSONObject readJsonAsset(String str) {
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(readStream(AppContext.getAppContext().getAssets().open(str)));
        } catch (IOException | JSONException e) {
            ErrorLogger.log(e);
            jSONObject = new JSONObject();
        }
        return jSONObject;
    }

    private static String readStream(InputStream inputStream) throws IOException {
        // Closing the reader also closes the asset stream; lines are joined without separators,
        // which JSON parsing does not need.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    return stringBuilder.toString();
                }
                stringBuilder.append(readLine);
            }
        }
    }
}
