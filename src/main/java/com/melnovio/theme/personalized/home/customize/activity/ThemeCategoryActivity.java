/*
 * Shows a vertical list of themes for one category named by the launching intent. onCreate reads
 * the category name and identifier extras, titles a white toolbar with the name and sets up the
 * RecyclerView with padding, item spacing and a scroll listener that logs upward slides. It then
 * builds the adapter for the identifier and fills it. When the base activity's service connects,
 * the service is handed to the adapter, and the up arrow in the toolbar goes back.
 */
package com.melnovio.theme.personalized.home.customize.activity;

import android.content.ComponentName;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.melnovio.theme.personalized.home.CustomizeBaseActivity;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ScrollDirectionListener;
import com.melnovio.theme.personalized.home.ThemeListAdapter2;
import com.melnovio.theme.personalized.home.TopSpacingItemDecoration;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.view.recyclerview.SafeLinearLayoutManager;

public class ThemeCategoryActivity extends CustomizeBaseActivity {

    private String categoryName;
    private ThemeListAdapter2 adapter;
    private RecyclerView recyclerView;
    private String categoryIdentifier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dj);

        // With no intent both fields stay null, so the toolbar gets a null title and the adapter a
        // null topicName.
        if (getIntent() != null) {
            categoryName = getIntent().getStringExtra("extra_category_name");
            categoryIdentifier = getIntent().getStringExtra("extra_category_identifier");
        }
        String title = this.categoryName;
        // The color is used for the toolbar title text, drawn on the white background set below.
        int statusColor = ContextCompat.getColor(this, R.color.iv);
        Toolbar toolbar = (Toolbar) findViewById(R.id.hf);
        if (null != toolbar) {
            toolbar.setTitle(title);
            toolbar.setTitleTextColor(statusColor);
            toolbar.setBackgroundColor(Color.WHITE);
            setSupportActionBar(toolbar);
            // The action bar shadow is removed only where the flag allows; elsewhere the default
            // elevation stays.
            if (FeatureFlags6.SUPPORTS_ELEVATION) {
                getSupportActionBar().setElevation(0.0F);
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
        }
        recyclerView = (RecyclerView) findViewById(R.id.a0k);

        int pad = getResources().getDimensionPixelSize(R.dimen.g8);
        // The same dimension pads the left, right and bottom edges while the top stays at zero.
        // Turning clipping off lets items scroll through the padded area instead of being cut off
        // at its edge.
        recyclerView.setPadding(pad, 0, pad, pad);
        recyclerView.setClipToPadding(false);
        recyclerView.setHasFixedSize(true);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Only the upward-slide callback is given; the second callback slot is null.
        recyclerView.addOnScrollListener(new ScrollDirectionListener(() ->
                Analytics.logEvent("Theme_List_Slided_Up", new String[]{"From", "Page2"}), null));
        int margin = getResources().getDimensionPixelSize(R.dimen.g8);
        // Spacing between items reuses the padding dimension, so gaps match the side margins.
        recyclerView.addItemDecoration(new TopSpacingItemDecoration(margin));
        adapter = new ThemeListAdapter2(this, 2);
        // The identifier is set before populateData runs and before the adapter is attached to the
        // list.
        adapter.topicName = categoryIdentifier;
        adapter.populateData();
        recyclerView.setAdapter(adapter);
        CustomizeActivity.setupRecyclerView(this, recyclerView, true);
    }


    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        super.onServiceConnected(className, service);
        // Connection callbacks arrive on the main thread after onCreate has finished, so the
        // adapter already exists here.
        adapter.bindService(getService());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        super.onServiceDisconnected(name);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This is the up arrow enabled in onCreate. Returning true consumes the event so the
            // superclass does not handle it as well.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
