/*
 * A Runnable that shifts the search layout's content view right by the full screen width, measured
 * from the layout's context, which moves it past the right edge.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.search.SearchLayout;

public final class SearchLayoutTranslateTask implements Runnable {
    private final SearchLayout searchLayout;

    @Override // java.lang.Runnable
    public final void run() {
        this.searchLayout.contentView.setTranslationX(DisplayUtils2.getScreenWidth(this.searchLayout.getContext()));
    }

    public SearchLayoutTranslateTask(SearchLayout searchLayout) {
        this.searchLayout = searchLayout;
    }
}
