package com.melnovio.theme.personalized.home;

/** A search in the app drawer, from opening to dismissal, as analytics counts it. */
public final class SearchSession {

    private SearchSession() {
    }

    public static void onSearchDismissed() {
        Analytics.logEvent("AppDrawer_Search_Dismissed");
    }
}
