/*
 * Merges the region-specific section of a configuration map into its shared "Data" map. The region
 * entry is chosen under "Regions" by the key that matches the default locale's country code.
 * Returns without changes when the map, the regions map or a matching region is absent.
 */
package com.melnovio.theme.personalized.home;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class RegionDataMerger {
    public static void mergeRegionData(Map<String, ?> map) {
        if (map == null) return;
        Map data = ConfigValueReader.getMap(map, "Data");
        Map filter_TOP = ConfigValueReader.getMap(map, "Regions");
        if (filter_TOP == null) return;
        String regionCode = Locale.getDefault().getCountry().trim();
        // Tries the exact code, then upper case, then lower case, then a case-insensitive scan.
        // For example, with country "US" a key "Us" is found only by the scan.
        Map filter_ITEM = ConfigValueReader.getMap(filter_TOP, regionCode);
        if (filter_ITEM == null) filter_ITEM = ConfigValueReader.getMap(filter_TOP, Locale.getDefault().getCountry().toUpperCase());
        if (filter_ITEM == null) filter_ITEM = ConfigValueReader.getMap(filter_TOP, Locale.getDefault().getCountry().toLowerCase());
        if (filter_ITEM == null) {
            Iterator it = filter_TOP.keySet().iterator();
            while (true) {
                if (!it.hasNext()) {break;}
                String regionKey = (String) it.next();
                if (regionKey.equalsIgnoreCase(regionCode)) {
                    filter_ITEM = ConfigValueReader.getMap(filter_TOP, regionKey);
                    break;
                }
            }
        }
        if (filter_ITEM == null) return;
        Map regionData = ConfigValueReader.getMap(filter_ITEM, "Data");
        ConfigValueReader.mergeInto(data, regionData);
    }
}
