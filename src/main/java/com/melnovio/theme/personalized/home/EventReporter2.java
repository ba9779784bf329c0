/*
 * Sends named analytics events with string parameters. The three report overloads take their
 * parameters as varargs pairs, as a map or not at all, and each ends in send. send copies every
 * entry into an AnalyticsEvent and passes its name and params to Analytics.logEvent.
 */
package com.melnovio.theme.personalized.home;

import java.util.HashMap;
import java.util.Map;

public class EventReporter2 {

    private static final String TAG = EventReporter2.class.getSimpleName();

    public static void report(String tag) {
        send(tag, new HashMap<>());
    }

    // Every key/value pair is used.
    public static void report(String tag, String... keyValues) {
        Map<String, String> dataMap = new HashMap<>();
        int i = 0;
        // A trailing value without a partner is ignored.
        while (i + 1 < keyValues.length) {
            // Both postfix increments evaluate left to right, so the key is keyValues[i] and the
            // value keyValues[i+1]. For ("a","1","b","2") this stores a=1 and b=2 and ends with
            // i=4, and a repeated key keeps its last value.
            dataMap.put(keyValues[i++], keyValues[i++]);
        }
        send(tag, dataMap);
    }

    public static void report(String tag, Map<String, String> properties) {
        send(tag, properties);
    }

    private static void send(String tag, Map<String, String> dataMap) {
        GameHomeManager manager = GameHomeManager.getInstance();
        // Nothing is logged unless the GameHomeManager singleton has a listener and that listener
        // reports itself enabled.
        if (manager.listener != null && manager.listener.isEnabled()) {
            AnalyticsEvent event = new AnalyticsEvent(tag);

            for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                event.addParam(entry.getKey(), entry.getValue());
            }

            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                sb.append(entry).append(", ");
            }
            if (sb.length() > 0) {
                sb = new StringBuilder(": " + sb.substring(0, sb.length() - 2));
            }

            // Debug line; it is built but not written anywhere.
            new StringBuilder("(").append(" |A").append(") ").append(tag).append(sb);

            Analytics.logEvent(event.name, event.params);
        }
    }
}
