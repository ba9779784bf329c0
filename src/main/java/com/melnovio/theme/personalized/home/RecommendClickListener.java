/*
 * Click listener for the recommend thumbnail container, which delegates to
 * ThemeRecommendItemView.openTheme.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class RecommendClickListener implements View.OnClickListener {
    private final ThemeRecommendItemView owner;

    @Override
    public final void onClick(final View view) {
        this.owner.openTheme();
    }

    RecommendClickListener(final ThemeRecommendItemView themeRecommendItemView) {
        this.owner = themeRecommendItemView;
    }
}
