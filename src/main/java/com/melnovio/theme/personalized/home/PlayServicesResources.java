/*
 * Holds a single integer resource id constant inside the nested StringIds class.
 */
package com.melnovio.theme.personalized.home;

public final class PlayServicesResources {

    public static final class StringIds {
        public static final int common_google_play_services_unknown_issue = 2131361839;
    }
}
