package com.melnovio.theme.personalized.home;

public final class SearchBarItem implements HomeItem {

    public ThemePromotionConfig searchBar;

    public SearchBarItem() {
        // The bar config is the theme catalog's "Search" section.
        searchBar = new ThemePromotionConfig(ThemeRepository.getConfig("Search"));
    }

    @Override
    public int getViewType() {
        return 45;
    }
}
