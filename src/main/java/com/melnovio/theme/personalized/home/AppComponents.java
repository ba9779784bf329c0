package com.melnovio.theme.personalized.home;

import android.content.Context;

/**
 * The call assistant once set up: its context, its feature settings and the spam report in
 * flight, with the number it is about.
 */
public final class AppComponents {
    private static volatile AppComponents instance;

    public final Context context;
    private final AssistantFeatureBase callSettings;
    public PhoneNumberSubmit phoneNumberSubmit;
    /** Number the user is about to mark as spam. */
    public String pendingSpamNumber;

    private AppComponents(Context context, AssistantFeatureBase callSettings) {
        this.context = context;
        this.callSettings = callSettings;
    }

    public static synchronized void init(Context context, AssistantFeatureBase callSettings) {
        if (instance == null) {
            instance = new AppComponents(context.getApplicationContext(), callSettings);
        }
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static AppComponents getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AppComponents.init must run first");
        }
        return instance;
    }

    public AssistantFeatureBase getCallSettings() {
        return callSettings;
    }
}
