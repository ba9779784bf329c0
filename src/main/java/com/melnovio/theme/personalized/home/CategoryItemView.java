/*
 * Feed item that shows one theme category's name and theme count, and opens that category's list
 * screen when tapped. refresh copies the bound ThemeCategory into a field, and openCategory,
 * reached from two click listeners, reads that field to build the intent.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

import com.melnovio.theme.personalized.home.customize.activity.ThemeCategoryActivity;
import com.tormerio.chargingreport.views.TypefacedTextView;

public final class CategoryItemView extends BaseItemView {
    private ThemeCategory category;
    private TypefacedTextView titleView;
    private TypefacedTextView countView;
    
    public CategoryItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.gd, this);
        titleView = (TypefacedTextView) findViewById(R.id.ac3);
        countView = (TypefacedTextView) findViewById(R.id.ac5);
        // Tapping the inner child and tapping the whole item both end in openCategory, through
        // separate listeners.
        findViewById(R.id.ac4).setOnClickListener(new CategoryClickListener(this));
        setOnClickListener(new CategoryViewClickListener(this));
    }

    @Override
    protected final void refresh() {
        // When there is no data, the previous category and texts are left as they were.
        if (data != null && data.value != null) {
            category = (ThemeCategory) data.value;
            titleView.setText(category.name);
            // The count shown is the number of themes in the category's list.
            countView.setText(String.valueOf(category.themes.size()));
        }
    }

    /**
     * Needs refresh to have bound a category first, because the name and identifier are read from
     * that field for both the event and the intent.
     */
    final void openCategory() {
        Analytics.logEvent("Theme_Category_Clicked", new String[]{"Categories", category.identifier});
        Intent intent = new Intent(getContext(), ThemeCategoryActivity.class);
        intent.putExtra("extra_category_name", category.name);
        intent.putExtra("extra_category_identifier", category.identifier);
        getContext().startActivity(intent);
    }
}
