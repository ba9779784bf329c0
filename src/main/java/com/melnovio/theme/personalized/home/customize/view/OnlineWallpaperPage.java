package com.melnovio.theme.personalized.home.customize.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.WallpaperGridAdapter;
import com.melnovio.theme.personalized.home.WallpaperResources;

/**
 * The Wallpapers tab: Hot, New, Live and 3D wallpapers from the config, three to a row; a tab's
 * list is loaded each time it is selected.
 */
public class OnlineWallpaperPage extends LinearLayout {
    static final Tab[] TABS = {new HotTab(), new NewTab(), new LiveTab(), new ThreeDTab()};

    public WallpaperGridAdapter adapter;
    private OnlineWallpaperListView listView;

    /** One tab of the page: its position, config section, source and title. */
    public abstract static class Tab {
        public final int position;
        final String section;
        final WallpaperResources.WallpaperSource source;
        final int titleRes;

        Tab(int position, String section, WallpaperResources.WallpaperSource source, int titleRes) {
            this.position = position;
            this.section = section;
            this.source = source;
            this.titleRes = titleRes;
        }
    }

    public static final class HotTab extends Tab {
        public HotTab() {
            super(0, "Hot", WallpaperResources.WallpaperSource.ONLINE_HOT, R.string.wallpaper_tab_hot);
        }
    }

    public static final class NewTab extends Tab {
        public NewTab() {
            super(1, "New", WallpaperResources.WallpaperSource.ONLINE_NEW, R.string.wallpaper_tab_new);
        }
    }

    public static final class LiveTab extends Tab {
        public LiveTab() {
            super(2, "Live", WallpaperResources.WallpaperSource.LIVE, R.string.wallpaper_tab_live);
        }
    }

    public static final class ThreeDTab extends Tab {
        public ThreeDTab() {
            super(3, "3D", WallpaperResources.WallpaperSource.THREE_D, R.string.wallpaper_tab_3d);
        }
    }

    public OnlineWallpaperPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the tabs and selects the one at tabPosition (0 when out of range). */
    public void setup(int tabPosition) {
        listView = (OnlineWallpaperListView) findViewById(R.id.wallpaper_list_view);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.wallpaper_tabs);
        tabLayout.removeAllTabs();
        int selected = tabPosition >= 0 && tabPosition < TABS.length ? tabPosition : 0;
        for (Tab tab : TABS) {
            tabLayout.addTab(tabLayout.newTab().setText(tab.titleRes), tab.position == selected);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(TABS[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(TABS[selected]);
    }

    private void showTab(Tab tab) {
        listView.tab = tab;
        listView.refresh();
        adapter = listView.adapter;
    }
}
