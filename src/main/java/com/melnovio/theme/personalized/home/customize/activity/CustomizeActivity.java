package com.melnovio.theme.personalized.home.customize.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnovio.theme.personalized.home.CustomizeBaseActivity;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventListener;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ScrollDirectionListener;
import com.melnovio.theme.personalized.home.ThemeRepository;
import com.melnovio.theme.personalized.home.customize.view.CustomizeContentView;

import java.util.ArrayList;
import java.util.List;

/**
 * The customize center: tabs Themes (0), Wallpapers (1), keyboard themes (2) and Mine (3) over one
 * CustomizeContentView, which shows the selected tab's page and hands it the customize service.
 */
public class CustomizeActivity extends CustomizeBaseActivity implements View.OnClickListener, EventListener {
    public static final String EXTRA_TAB = "customize_tab";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_AUTO_START = "intent_extra_is_auto_start";

    private static final int[] TAB_IDS = {R.id.customize_tab_themes, R.id.customize_tab_wallpapers, R.id.customize_tab_keyboard,
            R.id.customize_tab_mine};

    /** The sub-tab the Themes page opens on (extra theme_tab). */
    public int initialThemeTab;
    /** The wallpaper page's category (extra wallpaper_tab); negative for none. */
    public int wallpaperCategoryId;
    /** A wallpaper action for the wallpaper page to run once it shows. */
    public String pendingWallpaperAction = "";

    private CustomizeContentView contentView;
    private View tabBar;
    private int currentTab = -1;
    private final List<Object> adapters = new ArrayList<>();

    public static Intent createIntent(Context context, String from, int tab) {
        return createIntent(context, from, tab, false);
    }

    public static Intent createIntent(Context context, String from, int tab, boolean autoStart) {
        Intent intent = new Intent(context, CustomizeActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_TAB, tab);
        intent.putExtra(EXTRA_AUTO_START, autoStart);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Lets the list hide the tab bar while it scrolls down and bring it back on the way up.
     */
    public static void setupRecyclerView(Context context, RecyclerView recyclerView, boolean hideTabBar) {
        if (hideTabBar && context instanceof CustomizeActivity) {
            final CustomizeActivity activity = (CustomizeActivity) context;
            recyclerView.addOnScrollListener(new ScrollDirectionListener(new Runnable() {
                @Override
                public void run() {
                    activity.tabBar.setVisibility(View.GONE);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    activity.tabBar.setVisibility(View.VISIBLE);
                }
            }));
        }
    }

    /** Keeps a page's adapter for as long as the center lives. */
    public void registerAdapter(Object adapter) {
        adapters.add(adapter);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.customize_activity);
        contentView = (CustomizeContentView) findViewById(R.id.customize_content);
        tabBar = findViewById(R.id.customize_tab_bar);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        Intent intent = getIntent();
        initialThemeTab = intent.getIntExtra("theme_tab", 0);
        wallpaperCategoryId = intent.getIntExtra("wallpaper_tab", 0);
        EventBus.register("notification_bind_customize_activity_customize_service", this);
        selectTab(intent.getIntExtra(EXTRA_TAB, 0));
    }

    public void selectTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == tab);
        }
        tabBar.setVisibility(View.VISIBLE);
        contentView.setChildSelected(tab);
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (view.getId() == TAB_IDS[i]) {
                selectTab(i);
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        super.onServiceConnected(componentName, iBinder);
        contentView.bindService(service);
    }

    /** OK on the confirmation opened from Mine's built-in theme applies the built-in theme. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            applyTheme(ThemeRepository.defaultThemeId());
        }
    }

    /** A page that found no service asks for a new binding. */
    @Override
    public void onEvent(String event, Event data) {
        if (!connected && !destroyed) {
            bindCustomizeService();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        EventBus.post("notification_customize_activity_onDestroy");
        adapters.clear();
        super.onDestroy();
    }
}
