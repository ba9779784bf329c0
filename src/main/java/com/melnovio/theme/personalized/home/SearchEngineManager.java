/*
 * Holds a static registry of search engines, filled once when the class loads. It holds one
 * PartnerSearchEngine per partner config entry, plus a CustomSearchEngine under the key "Custom"
 * when the country config has one. engines maps names to engines. visibleKeys holds the names to
 * show, in config order with Custom last, and the stored preference index points into visibleKeys.
 * Engines marked as not visible are still registered but never returned by getEngines.
 */
package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SearchEngineManager {
    private static Map<String, SearchEngine> engines = new HashMap(5);
    private static List<String> visibleKeys = new ArrayList();

    static {
        for (EngineConfig engineConfig : EngineConfig.fromMaps((List<Map<String, ?>>) AppConfig.getConfig("Application", "SearchPartnerEngines", "PartnerEngines"))) {
            // A repeated name replaces the earlier engine in the map but, if visible, appears
            // twice in visibleKeys.
            engines.put(engineConfig.name, new PartnerSearchEngine(engineConfig.name, engineConfig.url));
            if (engineConfig.visible) {
                visibleKeys.add(engineConfig.name);
            }
        }
        CustomSearchEngine customSearchEngine = new CustomSearchEngine();
        if (CustomSearchEngine.isAvailable()) {
            engines.put("Custom", customSearchEngine);
            visibleKeys.add("Custom");
        }
    }

    public static int getSelectedIndex() {
        int engineIndex = SearchPrefs.getEngineIndex();
        // An out-of-range stored index falls back to 0. The bound here is the count of visible
        // engines only.
        return engineIndex >= visibleKeys.size() ? 0 : engineIndex;
    }

    public static List<SearchEngine> getEngines() {
        // Sized for all registered engines, although only visible ones are added, in visibleKeys
        // order.
        ArrayList result = new ArrayList(engines.size());
        for (String key : visibleKeys) {
            result.add(engines.get(key));
        }
        return result;
    }

    public static SearchEngine getSelectedEngine() {
        int engineIndex = SearchPrefs.getEngineIndex();
        if (engineIndex >= visibleKeys.size()) {
            engineIndex = 0;
        }
        // Example: a stored index of 3 with two visible engines falls back to index 0, the first
        // visible engine.
        return engines.get(visibleKeys.get(engineIndex));
    }

    public static void reset() {
    }

    static final class EngineConfig {
        String name;
        String url;
        boolean visible;

        private EngineConfig() {
        }

        /**
         * Copies Name, Url and Visible from each config map into an EngineConfig, keeping list
         * order.
         */
        static List<EngineConfig> fromMaps(List<Map<String, ?>> list) {
            ArrayList result = new ArrayList();
            for (Map<String, ?> map : list) {
                EngineConfig engineConfig = new EngineConfig();
                engineConfig.name = (String) map.get("Name");
                engineConfig.url = (String) map.get("Url");
                // Visible must be present as a Boolean in every map; a missing value makes the
                // unboxing throw.
                engineConfig.visible = ((Boolean) map.get("Visible")).booleanValue();
                result.add(engineConfig);
            }
            return result;
        }
    }
}
