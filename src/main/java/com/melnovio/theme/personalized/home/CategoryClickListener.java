/*
 * Click listener for the inner child of a category item, which delegates to
 * CategoryItemView.openCategory.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

final class CategoryClickListener implements View.OnClickListener {
    private final CategoryItemView owner;

    @Override
    public final void onClick(View view) {
        this.owner.openCategory();
    }

    CategoryClickListener(final CategoryItemView categoryItemView) {
        this.owner = categoryItemView;
    }
}
