package com.melnovio.theme.personalized.home;

/**
 * Entry in the search adapter list. AdsHelper spaces items by getViewType, using 10 and 30.
 */
public interface HomeItem {
    int getViewType();
}
