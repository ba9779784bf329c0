/*
 * Handles the arrow on the type-45 header. It logs an analytics event, then starts
 * CustomizeActivity with the source "From Search" and the extra theme_tab set to 1.
 */
package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.View;

import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;

final class MoreThemesClickHandler implements View.OnClickListener {

    private final SearchAdapter adapter;

    MoreThemesClickHandler(SearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Analytics.logEvent("Theme_InSearch_MoreClicked");
        Intent intent = CustomizeActivity.createIntent(adapter.context, "From Search", 0);
        intent.putExtra("theme_tab", 1);
        adapter.context.startActivity(intent);
    }
}
