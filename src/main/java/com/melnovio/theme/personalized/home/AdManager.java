package com.melnovio.theme.personalized.home;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK's notification-ad service. It keeps the registered placements' settings;
 * no ad is ever loaded here, so no notification ad shows and the listener is never called.
 */
public final class AdManager {
    /** Told when a notification ad shows. */
    public Listener listener;
    private final Map<String, NotificationAdConfig> configs = new HashMap<>();

    public interface Listener {
        void onAdShown(String placement);
    }

    private AdManager() {
    }

    public synchronized void register(NotificationAdConfig config) {
        configs.put(config.placement, config);
    }

    public synchronized NotificationAdConfig getConfig(String placement) {
        return configs.get(placement);
    }

    public static final class Companion {
        private static final AdManager INSTANCE = new AdManager();

        private Companion() {
        }

        public static AdManager getInstance() {
            return INSTANCE;
        }
    }
}
