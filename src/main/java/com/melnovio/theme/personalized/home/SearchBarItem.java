package com.melnovio.theme.personalized.home;

public final class SearchBarItem implements HomeItem {

    public ThemePromotionConfig searchBar;

    public SearchBarItem() {
        // The bar config is built from the localized "Search" string.
        searchBar = new ThemePromotionConfig(StringLocalizer.getString("Search"));
    }

    @Override
    public int getViewType() {
        return 45;
    }
}
