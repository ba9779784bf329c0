/*
 * Click listener for the whole category item view, which delegates to
 * CategoryItemView.openCategory.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class CategoryViewClickListener implements View.OnClickListener {
    private final CategoryItemView owner;

    @Override
    public final void onClick(View view) {
        this.owner.openCategory();
    }

    CategoryViewClickListener(final CategoryItemView categoryItemView) {
        this.owner = categoryItemView;
    }
}
