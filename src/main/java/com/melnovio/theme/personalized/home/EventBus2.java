package com.melnovio.theme.personalized.home;

import android.os.Bundle;

/**
 * Settings and hooks of the ad library's event reporting. No analytics service is attached, so
 * reporting stays off and no event sink is set.
 */
public final class EventBus2 {
    /** Sink of the library's events; null while none is attached. */
    public static EventListener firebase;

    private EventBus2() {
    }

    public interface EventListener {
        void onEvent(String name, Bundle params);
    }

    public static final class Settings {
        private static final Settings INSTANCE = new Settings();
        /** Whether bid and signature info is added to events. */
        public boolean enabled;

        public static Settings getInstance() {
            return INSTANCE;
        }

        /** Local analytics level: "none" logs locally only. */
        public String getLevel() {
            return "none";
        }
    }

    public static final class Timing {
        private static final Timing INSTANCE = new Timing();
        /** When the first placement became ready, in ms. */
        public long readyTime;

        public static Timing getInstance() {
            return INSTANCE;
        }
    }
}
