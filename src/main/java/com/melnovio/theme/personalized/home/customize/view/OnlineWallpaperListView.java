package com.melnovio.theme.personalized.home.customize.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.OnlineWallpaperLoader;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.RefreshClickListener;
import com.melnovio.theme.personalized.home.SwitchViewsRunnable;
import com.melnovio.theme.personalized.home.WallpaperGridAdapter;
import com.melnovio.theme.personalized.home.customize.WallpaperInfo;
import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;

import java.util.List;

/**
 * The Wallpapers page's list of one tab: the loading view until the tab's wallpapers have come,
 * then the list (the content view). A tap on the loading view loads the tab again.
 */
public class OnlineWallpaperListView extends FrameLayout {
    public View loadingView;
    public RecyclerView contentView;
    OnlineWallpaperPage.Tab tab;
    WallpaperGridAdapter adapter;

    public OnlineWallpaperListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingView = findViewById(R.id.wallpaper_loading);
        contentView = (RecyclerView) findViewById(R.id.wallpaper_list);
        loadingView.setOnClickListener(new RefreshClickListener(this));
    }

    /** Lists the tab's wallpapers anew in a new adapter. */
    public void refresh() {
        loadingView.setVisibility(VISIBLE);
        contentView.setVisibility(INVISIBLE);
        adapter = new WallpaperGridAdapter(getContext());
        adapter.source = tab.source;
        contentView.setLayoutManager(adapter.getLayoutManager());
        if (contentView.getItemDecorationCount() == 0) {
            contentView.addItemDecoration(adapter.createItemDecoration());
        }
        contentView.setAdapter(adapter);
        CustomizeActivity.setupRecyclerView(getContext(), contentView, true);
        final OnlineWallpaperLoader.WallpaperLoadListener listener = adapter.getWallpaperListener();
        OnlineWallpaperLoader.getInstance().load(tab.section, new OnlineWallpaperLoader.WallpaperLoadListener() {
            @Override
            public void onWallpapersLoaded(List<WallpaperInfo> wallpapers) {
                listener.onWallpapersLoaded(wallpapers);
                post(new SwitchViewsRunnable(OnlineWallpaperListView.this));
            }

            @Override
            public void onLoadReset() {
                listener.onLoadReset();
            }
        });
    }
}
