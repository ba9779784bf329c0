package com.melnovio.theme.personalized.home.desktop.hideapps;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.melnovio.theme.personalized.home.HideAppsAdapter;

/**
 * The grid of hidden apps in the hide-apps page (id apk); its adapter is a HideAppsAdapter.
 */
public class HideRecyclerView extends RecyclerView {

    public HideRecyclerView(Context context) {
        this(context, null);
    }

    public HideRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HideRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Reloads the hidden apps, so a changed flag or hidden list shows. */
    public void refresh() {
        HideAppsAdapter adapter = (HideAppsAdapter) getAdapter();
        if (adapter != null) {
            adapter.refresh();
        }
    }
}
