/*
 * A search engine built from a fixed name and URL, which SearchEngineManager creates from each
 * partner config entry. The name drives the rest. Every non-empty name maps to the same drawable,
 * while an empty name gives icon 0. Google, Bing and Yahoo each get a fixed list of page element
 * ids to hide. For Mobitech the URL is used as a format pattern filled with the country code.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.Arrays;

public final class PartnerSearchEngine implements SearchEngine {
    private String name;
    private String url;

    public PartnerSearchEngine(String name, String url) {
        this.name = name;
        this.url = url;
    }

    @Override // com.melnovio.theme.personalized.home.SearchEngine
    public final String getName() {
        return this.name;
    }

    @Override // com.melnovio.theme.personalized.home.SearchEngine
    public final int getIconResId() {
        if (!TextUtils.isEmpty(this.name)) {
            switch (this.name) {
                case "Bing":
                    return R.drawable.search_engine_google;
                case "Google":
                    return R.drawable.search_engine_google;
                case "Yahoo":
                    return R.drawable.search_engine_google;
                case "Mobitech":
                default:
                    return R.drawable.search_engine_google;
            }
        }
        return 0;
    }

    @Override // com.melnovio.theme.personalized.home.SearchEngine
    public final String getSearchUrl() {
        // Example: name Mobitech with url "s/%s?x" and country code cc gives "s/cc?x&keywords=".
        // Any other name, or an empty one, returns url unchanged.
        return (TextUtils.isEmpty(this.name) || !this.name.equals("Mobitech")) ? this.url : String.format(this.url, CountryCodeProvider.getInstance().getCountryCode()) + "&keywords=";
    }

    @Override // com.melnovio.theme.personalized.home.SearchEngine
    public final String[] getHideDomIds() {
        if (!TextUtils.isEmpty(this.name)) {
            switch (this.name) {
                case "Google":
                    return new String[]{"sfcnt", "qslc", "fbar", "fbarcnt"};
                case "Bing":
                    return new String[]{"b_header", "BottomAppPro"};
                case "Yahoo":
                    return new String[]{"header", "nav", "location-footer", "footer", "search_again"};
                case "Mobitech":
                    break;
            }
        }
        // Mobitech, an empty name and any unlisted name get null rather than an empty array;
        // toString then prints "null" through Arrays.toString.
        return null;
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.name + " " + getSearchUrl() + " hide doms is " + Arrays.toString(getHideDomIds());
    }
}
