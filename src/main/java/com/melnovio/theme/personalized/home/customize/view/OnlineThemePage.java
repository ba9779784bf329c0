/*
 * Shows online themes in three tabbed ViewPager pages, with the tabs mirrored for right-to-left
 * layouts. setup must run after inflation and before bindService or any theme_tab_change event,
 * because it finds the ViewPager and creates the pager adapter that those rely on. While attached,
 * the page listens on EventBus for theme_tab_change and switches tab. Selecting a tab logs
 * analytics and posts banner start or stop events. ThemePagerAdapter builds each page's
 * RecyclerView on first use and then keeps it.
 */
package com.melnovio.theme.personalized.home.customize.view;

import android.content.Context;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.CustomizeHost;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventListener;
import com.melnovio.theme.personalized.home.FeedItemDecoration;
import com.melnovio.theme.personalized.home.FontManager;
import com.melnovio.theme.personalized.home.HotThemeAdapter;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.OnlineThemeLoadTask;
import android.support.v4.view.PagerAdapter;
import com.melnovio.theme.personalized.home.ScrollDirectionListener;
import com.melnovio.theme.personalized.home.ServiceBindable;
import com.melnovio.theme.personalized.home.StaggeredSpacingDecoration;
import com.melnovio.theme.personalized.home.ThemeCategoryAdapter;
import com.melnovio.theme.personalized.home.ThemeListAdapter2;
import com.melnovio.theme.personalized.home.TopSpacingItemDecoration;
import com.melnovio.theme.personalized.home.view.recyclerview.SafeLinearLayoutManager;
import com.obvelia.launcher.ICustomizeService;

/**
 * Online theme list page. Invoked by {@link CustomizeContentView} on demand.
 *
 */

public class OnlineThemePage extends LinearLayout implements ServiceBindable {
    /**
     * Position of the selected tab, which stays -1 after setup until a tab-selection callback
     * runs; it is read through getCurrentPagePosition.
     */
    private int currentPage = -1;
    /**
     * Static, so the 500 ms throttle on the page-shown analytics event is shared by every
     * instance.
     */
    private static long lastShownTime;
    public ThemePagerAdapter pagerAdapter;

    /**
     * Holds the position of the tab last unselected, and -1 until one has been.
     */
    private int scrollState = -1;
    private ViewPager viewPager;

    public OnlineThemePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final void bindService(ICustomizeService service) {
        this.pagerAdapter.bindService(service);
    }


    /**
     * The pager moves only when the requested tab differs from the current one, so an event naming
     * the shown tab causes no page change and no tab callbacks.
     */
    EventListener tabChangeListener = new EventListener() {
        @Override
        public final void onEvent(String event, Event eventDate) {
            if (TextUtils.equals(event, "theme_tab_change")) {
                int tab = eventDate.getInt("theme_tab");
                if (tab != OnlineThemePage.this.viewPager.getCurrentItem()) {
                    OnlineThemePage.this.viewPager.setCurrentItem(tab);
                }
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with removal on detach, so a detached page no longer receives tab
        // events.
        EventBus.addObserver("theme_tab_change", this.tabChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.removeObserver(this.tabChangeListener);
    }

    public int getCurrentPagePosition() {
        return this.currentPage;
    }

    public void setup(int defaultTabIndex) {
        this.currentPage = -1;
        TabLayout tabLayout = (TabLayout) findViewById(R.id.b6p);
        this.viewPager = (ViewPager) findViewById(R.id.b6q);
        this.pagerAdapter = new ThemePagerAdapter(getContext());
        // Clears any tabs left by an earlier setup call before the tabs are rebuilt from the new
        // adapter's titles.
        tabLayout.removeAllTabs();
        this.viewPager.setAdapter(this.pagerAdapter);
        tabLayout.setupWithViewPager(this.viewPager);
        // With three pages, a limit of 3 keeps every page attached once it has been created, so
        // switching tabs does not destroy them.
        this.viewPager.setOffscreenPageLimit(3);
        DisplayUtils.setTabTypeface(tabLayout, FontManager.getTypeface(FontManager.FontType.CUSTOM_FONT_SEMIBOLD), 14.0F);

        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public final void onTabSelected(TabLayout.Tab newtab) {
                // Selections less than 500 ms of elapsed time after the last logged one are not
                // logged; elapsedRealtime is not affected by changes to the wall clock.
                if (SystemClock.elapsedRealtime() - OnlineThemePage.lastShownTime > 500) {
                    OnlineThemePage.lastShownTime = SystemClock.elapsedRealtime();
                    Analytics.logEvent("Theme_Page_Shown", new String[]{"From", "Page" + newtab.getPosition()});
                }
                OnlineThemePage.this.currentPage = newtab.getPosition();
                new Event().putInt("current_page", OnlineThemePage.this.currentPage);
                // TabLayout calls onTabUnselected for the old tab before onTabSelected for the new
                // one, so scrollState holds the tab just left. Leaving tab 0 (say 0 to 1) posts
                // scroll_banner_stop. Arriving at tab 0 from another tab (say 2 to 0) posts
                // scroll_banner_start. The first selection, with scrollState still -1, posts
                // neither.
                if (OnlineThemePage.this.scrollState != -1 && OnlineThemePage.this.scrollState == 0) {
                    EventBus.post("scroll_banner_stop");
                } else if (OnlineThemePage.this.scrollState != -1 && OnlineThemePage.this.currentPage == 0) {
                    EventBus.post("scroll_banner_start");
                }
            }

            @Override
            public final void onTabUnselected(TabLayout.Tab newtab) {
                OnlineThemePage.this.scrollState = newtab.getPosition();
            }

            @Override
            public final void onTabReselected(TabLayout.Tab newtab) {
            }
        };
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        // itemPosition is the pager index to show for defaultTabIndex, computed from the RTL flag
        // and the page count.
        int itemPosition = DisplayUtils.resolveTabPosition(DisplayUtils2.isRtl(), this.pagerAdapter.getCount(), defaultTabIndex);
        // The pager already shows item 0, so setCurrentItem(0) raises no selection callback; the
        // listener is called directly so that currentPage and the analytics event are still set.
        if (itemPosition == 0) {
            onTabSelectedListener.onTabSelected(tabLayout.getTabAt(itemPosition));
        }
        // With smoothScroll false, the pager jumps straight to the tab without animating through
        // the pages in between.
        this.viewPager.setCurrentItem(itemPosition, false);
    }

    /**
     * Supplies the three pages: a staggered hot-theme feed, a linear theme list at position 1, and
     * a category grid. Each RecyclerView is built once and kept in a field, so a page that is
     * instantiated again comes back with the same adapter.
     */
    public static final class ThemePagerAdapter extends PagerAdapter implements ServiceBindable {
        /**
         * Static and overwritten by each constructor call, so the RTL reading of the newest
         * adapter applies to all instances.
         */
        private static boolean isRtl;

        public ThemeListAdapter2 linearAdapter;
        private RecyclerView linearPageView;

        public HotThemeAdapter staggeredAdapter;
        private View staggeredPageView;

        private RecyclerView gridPageView;

        private CustomizeHost host;
        private Context context;

        /**
         * Title string for each page in left-to-right order; its length makes getCount return 3.
         */
        static int[] titleResIds = new int[]{
                R.string.a1e,
                R.string.a1f,
                R.string.a1d};

        /**
         * This accessor, like getStaggeredAdapter, returns null until the matching page has first
         * been instantiated.
         */
        public static ThemeListAdapter2 getLinearAdapter(ThemePagerAdapter themePagerAdapter) {
            return themePagerAdapter.linearAdapter;
        }

        public static HotThemeAdapter getStaggeredAdapter(ThemePagerAdapter themePagerAdapter) {
            return themePagerAdapter.staggeredAdapter;
        }

        ThemePagerAdapter(Context context) {
            this.context = context;
            this.host = (CustomizeHost) context;
            isRtl = DisplayUtils2.isRtl();
        }

        @Override
        public final void bindService(ICustomizeService service) {
            // Pages are built lazily, so either adapter may still be null here. The list adapter
            // receives the service, while the hot feed is reloaded rather than bound.
            if (this.linearAdapter != null) {
                this.linearAdapter.bindService(service);
            }
            if (this.staggeredAdapter != null) {
                this.staggeredAdapter.loadData();
            }
        }

        @Override
        public final int getCount() {
            return titleResIds.length;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // In RTL the title index is mirrored: position 0 gets the last title and position 2
            // the first, matching the hot page sitting at position 2.
            return AppContext.getAppContext().getString(titleResIds[isRtl ? (titleResIds.length - 1) - position : position]);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view;
            // The hot feed is the first page in LTR and the last in RTL. Position 1 is the list in
            // both cases, and the remaining position is the category grid.
            int hotPagePosition = isRtl ? 2 : 0;
            if (position == hotPagePosition) {
                if (this.staggeredPageView == null) {
                    Context context = this.context;
                    RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.py, container, false);
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, 1));
                    recyclerView.addItemDecoration(new FeedItemDecoration());
                    // The listener gets a callback that logs Theme_List_Slided_Up tagged Page0,
                    // and null as its second argument.
                    recyclerView.addOnScrollListener(new ScrollDirectionListener(() -> Analytics.logEvent("Theme_List_Slided_Up", new String[]{"From", "Page0"}), null));

                    this.staggeredAdapter = new HotThemeAdapter(this.context);
                    recyclerView.setAdapter(this.staggeredAdapter);
                    this.staggeredAdapter.loadData();
                    CustomizeActivity.setupRecyclerView(context, recyclerView, true);
                    this.staggeredPageView = recyclerView;
                }
                // The cached view is added again on each call, which relies on destroyItem having
                // removed it from the container before the pager instantiates this position again.
                container.addView(this.staggeredPageView, 0);
                view = this.staggeredPageView;
            } else if (position == 1) {
                if (this.linearPageView == null) {
                    Context context = this.context;
                    RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.py, container, false);
                    int dimen = context.getResources().getDimensionPixelSize(R.dimen.g8);
                    // The list is padded on the left, right and bottom only, and clipping is off
                    // so items scroll through the padding.
                    recyclerView.setPadding(dimen, 0, dimen, dimen);
                    recyclerView.setClipToPadding(false);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.addOnScrollListener(new ScrollDirectionListener(new OnlineThemeLoadTask(), null));
                    recyclerView.setLayoutManager(new SafeLinearLayoutManager(context));
                    dimen = context.getResources().getDimensionPixelSize(R.dimen.g8);
                    recyclerView.addItemDecoration(new TopSpacingItemDecoration(dimen));
                    this.linearAdapter = new ThemeListAdapter2(context, 1);
                    // The host's service may not be connected yet; a later bindService call passes
                    // it on once it is.
                    this.linearAdapter.bindService(this.host.getService());
                    recyclerView.setAdapter(this.linearAdapter);
                    CustomizeActivity.setupRecyclerView(context, recyclerView, true);
                    this.linearPageView = recyclerView;
                }
                container.addView(this.linearPageView, 0);
                view = this.linearPageView;
            } else {
                if (this.gridPageView == null) {
                    Context context = this.context;
                    RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.py, container, false);

                    recyclerView.setBackgroundColor(context.getResources().getColor(R.color.nw));
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                    recyclerView.addItemDecoration(new StaggeredSpacingDecoration());

                    ThemeCategoryAdapter categoryAdapter = new ThemeCategoryAdapter();
                    recyclerView.setAdapter(categoryAdapter);
                    categoryAdapter.loadItems();
                    CustomizeActivity.setupRecyclerView(context, recyclerView, true);
                    this.gridPageView = recyclerView;
                }
                container.addView(this.gridPageView, 0);
                view = this.gridPageView;
            }
            return view;
        }

        public static final void trackListSlideUp(int i) {
            Analytics.logEvent("Theme_List_Slided_Up", new String[]{"From", "Page" + i});
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the cached field keeps it for reuse by the next
            // instantiateItem call.
            container.removeView((View) object);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns each page view as its own key, so an identity comparison is
            // enough.
            return view == object;
        }
    }
}
