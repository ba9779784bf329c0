/*
 * Describes a search engine by its name, icon resource, search URL and page element ids to hide.
 */
package com.melnovio.theme.personalized.home;

public interface SearchEngine {
    int getIconResId();

    String[] getHideDomIds();

    String getName();

    String getSearchUrl();
}
