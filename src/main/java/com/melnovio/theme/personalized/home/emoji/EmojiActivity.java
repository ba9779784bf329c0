/*
 * Runs the emoji store screen: a ViewPager whose logical page 0 lists recently shared emoji and
 * whose later pages each show one added collection as a four-column grid, with a TabLayout of icon
 * tabs kept in step with it. Pager and tab positions pass through DisplayUtils.mirrorIndex with
 * the static rtl flag, so onCreate must set rtl before setupTabs builds the EmojiPagerAdapter.
 * Tapping an emoji either opens EmojiShowActivity or shares it; a share moves it to the front of
 * the "recents" preference list and queues a PageRefreshRunnable, which is held back while the
 * recents page is showing or the pager is moving. A guide overlay, counted in the "guide_count"
 * preference and timed through a Handler, plays on the first visit or when the user pushes past
 * the last tab. EventBus events rebuild the tabs or refresh the recents page.
 */
package com.melnovio.theme.personalized.home.emoji;

import android.support.v4.view.PagerAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AutopilotEventLogger;
import com.melnovio.theme.personalized.home.BaseViewActivity;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.EmojiBaseAdapter;
import com.melnovio.theme.personalized.home.EmojiCollectionAdapter;
import com.melnovio.theme.personalized.home.EmojiCollections;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.EventListener;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.ImageLoader;
import com.melnovio.theme.personalized.home.Interpolators2;
import com.melnovio.theme.personalized.home.LuckyDrawRequestManager;
import com.melnovio.theme.personalized.home.PageTracker;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.RecentEmoji;
import com.melnovio.theme.personalized.home.EmojiShareHelper;
import com.melnovio.theme.personalized.home.ActivityUtils;
import com.melnovio.theme.personalized.home.SpacingItemDecoration;
import com.melnovio.theme.personalized.home.TabVisibilityImageView;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.GuideStep1;
import com.melnovio.theme.personalized.home.GuideStep2;
import com.melnovio.theme.personalized.home.GuideStep3;
import com.melnovio.theme.personalized.home.GuideStep4;
import com.melnovio.theme.personalized.home.HideGuideStep1;
import com.melnovio.theme.personalized.home.HideGuideStep2;
import com.melnovio.theme.personalized.home.EmojiCloseClickListener;
import com.melnovio.theme.personalized.home.UpdateRecentsTask;
import com.melnovio.theme.personalized.home.PageRefreshRunnable;
import com.melnovio.theme.personalized.home.ad.InterstitialGiftBroadcastReceiver;
import com.melnovio.theme.personalized.home.view.RecyclerViewWidthSlideListener;
import com.melnovio.theme.personalized.home.view.TabLayoutWithScrollListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 表情商店主界面
 */
public class EmojiActivity extends BaseViewActivity implements EventListener {

    private static final String TAG = EmojiActivity.class.getSimpleName();

    /**
     * Set in onCreate and read by every mirrorIndex call, including the one in the
     * EmojiPagerAdapter constructor, so it must hold the current layout direction before any
     * adapter is built.
     */
    static boolean rtl;


    /**
     * Static so the static RecentsAdapter can read the "recents" list; the activity also keeps the
     * "guide_count" counter here.
     */
    private static PrefsManager prefs = PrefsManager.getInstance(AppContext.context);
    private TabLayoutWithScrollListener tabLayout;
    private ViewPager viewPager;
    /**
     * Holds one of the GuideState constants. Only STATE_IDLE lets the scroll and touch listeners
     * start the guide, and this class never sets the field back to STATE_IDLE once it has left it.
     */
    public int state = GuideState.STATE_IDLE;
    /**
     * Created in onCreate after setupTabs; it runs the guide's timed steps and is cleared in
     * dispatchTouchEvent and onStop.
     */
    private Handler handler;
    /**
     * Guide overlay views; onStop hides container's children, container and coverView whenever the
     * guide has started.
     */
    public ViewGroup container;
    public View coverView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c6);
        AutopilotEventLogger.logTopicEvent("topic-1537186038368-685", "emoji_icon_click");
        // Must run before setupTabs on the lines below, because the adapter and the tab icons
        // mirror their indices with this value.
        rtl = DisplayUtils2.isRtl();

        Toolbar toolbar = (Toolbar) findViewById(R.id.hf);
        toolbar.setTitle("");
        toolbar.setContentInsetsAbsolute(0, 0);
        // The custom toolbar content is inflated straight into the toolbar, which also gets an
        // empty title and zero insets so nothing is drawn beside it.
        LayoutInflater.from(this).inflate(R.layout.j5, toolbar, true);
        toolbar.setBackgroundColor(Color.WHITE);
        setupToolbar(toolbar);

        // The divider view is shown only when the flag is off, and only if the layout contains it.
        if(!FeatureFlags6.enabled) {
            View line = findViewById(R.id.sz);
            if(line != null) {
                line.setVisibility(View.VISIBLE);
            }
        }

        View closeButton = findViewById(R.id.ako);
        closeButton.setScaleX(1.0F);
        closeButton.setScaleY(1.0F);
        closeButton.setOnClickListener(new EmojiCloseClickListener(this));
        // Shrinks the close button to 0.7 on press and restores it on release or cancel,
        // cancelling any running animation first. The pressed flag stops a repeated ACTION_DOWN
        // from restarting the shrink, and returning false lets the click listener still receive
        // the tap.
        closeButton.setOnTouchListener(new View.OnTouchListener() {
            boolean pressed = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!pressed) {
                            pressed = true;
                            closeButton.animate().cancel();
                            closeButton.animate().scaleX(0.7F).scaleY(0.7F).setDuration(200L).start();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (pressed) {
                            pressed = false;
                            closeButton.animate().cancel();
                            closeButton.animate().scaleX(1).scaleY(1).setDuration(200L).start();
                        }
                        break;
                }
                return false;
            }
        });

        ActivityUtils.setLightStatusBar(this);

        EmojiCollections collections = EmojiCollections.getAddedCollections();
        tabLayout = (TabLayoutWithScrollListener) findViewById(R.id.sy);
        viewPager = (ViewPager) findViewById(R.id.t0);
        // Creates the adapter and stores it in the adapter field, which the tab-selection code
        // below reads.
        setupTabs(collections);

        // Switch to selected tab, if any
        String selectedName = getIntent().getStringExtra("selected_tab_name");
        if (!TextUtils.isEmpty(selectedName)) {
            int index = 0; // Default to the first collection if failed to find.
            for (int i = 0; i < collections.collections.size(); i++) {
                if (TextUtils.equals(collections.collections.get(i).name, selectedName)) {
                    index = i;
                    break;
                }
            }
            // Page 0 is recents, so collection index i sits at logical page i + 1; for example a
            // match at collection 2 out of 5 gives logical page 3 of 6, which mirrorIndex turns
            // into the pager position for the current direction.
            int position = DisplayUtils.mirrorIndex(rtl, adapter.getCount(), index + 1);
            viewPager.setCurrentItem(position);
        }
        handler = new Handler();
        container = (ViewGroup)findViewById(R.id.akm);
        coverView = findViewById(R.id.akn);
        // Plays the guide only when guide_count is still 0, that is on the first visit ever.
        showGuide(false);
        // Both subscriptions are dropped in onDestroy.
        EventBus.subscribe("add_collection", this);
        EventBus.subscribe("update_recents", this);
    }

    /**
     * guide_count caps how often the guide appears. The first-visit path runs only at count 0 and
     * raises it to 1; the tab-scroll path runs while the count is at most 3, so after a first
     * visit it can play three more times (counts 2, 3, 4) and then stops.
     */
    private void showGuide(boolean isTabScroll) {
        int guideCount = prefs.getInt("guide_count", 0);
        if(isTabScroll) {
            if(guideCount > 3) {
                return;
            }
            prefs.putInt("guide_count", ++guideCount);
        } else {
            if(guideCount != 0)
                return;
            prefs.putInt("guide_count", ++guideCount);
        }

        state = GuideState.STATE_GUIDE;
        View guideClick = findViewById(R.id.akp);

        // After 800 ms a ripple view grows from 0.9 to 2.2 times its size while fading from full
        // opacity to zero over one second, then is hidden.
        handler.postDelayed(() -> {
            guideClick.setVisibility(View.VISIBLE);
            guideClick.setScaleX(0.9f);
            guideClick.setScaleY(0.9f);
            guideClick.setAlpha(1f);

            guideClick.animate().scaleX(2.2f).scaleY(2.2f).alpha(0).setDuration(1000)
                    .setInterpolator(Interpolators2.create(0.1f, 0.95f))
                    .withEndAction(() -> guideClick.setVisibility(View.INVISIBLE)).start();
        }, 800);

        // The Handler runs these by delay, not by the order of the calls: GuideStep2 at 1500 ms,
        // GuideStep1 at 1750 ms, GuideStep3 at 1850 ms and GuideStep4 at 2050 ms.
        handler.postDelayed(new GuideStep1(this), 1750);

        handler.postDelayed(new GuideStep2(this), 1500);
        handler.postDelayed(new GuideStep3(this), 1850);
        handler.postDelayed(new GuideStep4(this), 2050);
    }


    /**
     * Once the guide is STATE_ACTIVE, the first touch anywhere starts hiding it: pending guide
     * steps are dropped, the container collapses horizontally over 250 ms, and the hide steps
     * follow at 150 and 250 ms. The state moves to STATE_HIDDEN so later touches skip this block,
     * and the event is still passed on to the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(state == GuideState.STATE_ACTIVE) {
            state = GuideState.STATE_HIDDEN;
            handler.removeCallbacksAndMessages(null);
            container.animate().scaleX(0).setDuration(250)
                    .setInterpolator(Interpolators2.create(0.23f, 0, 0.71f, 1)).start();

            handler.postDelayed(new HideGuideStep1(this), 150);
            handler.postDelayed(new HideGuideStep2(this), 250);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Replaced on each setupTabs call, including the rebuild done for an "add_collection" event.
     */
    public EmojiPagerAdapter adapter;

    @SuppressLint("ClickableViewAccessibility")
    private void setupTabs(EmojiCollections collections) {
        EmojiPagerAdapter adapter = new EmojiPagerAdapter(viewPager, collections);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(adapter);
        // Logical page 1 is the first collection, so the pager opens there rather than on recents.
        viewPager.setCurrentItem(DisplayUtils.mirrorIndex(rtl, adapter.getCount(), 1)); // start at the first collection tab
        this.adapter = adapter;
        // Detects a second leftward swipe on the tab strip once it is scrolled to its end. On
        // ACTION_DOWN the x is stored and control falls through into the ACTION_MOVE checks. For
        // example, down at x=500 and a move to 390 at the end arms first2Last and resets pressedX
        // to 390; a move on to 280 then calls showGuide(true). A rightward move of more than 100
        // px disarms it, and returning false lets the strip keep scrolling.
        tabLayout.setOnTouchListener(new View.OnTouchListener() {
            float pressedX;
            boolean first2Last;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressedX = event.getX();
                    case MotionEvent.ACTION_MOVE:
                        if (pressedX - event.getX() > 100) {
                            // The strip is at its end when its scroll offset plus the width inside
                            // the padding reaches the width of its only child, the row of tabs.
                            if (v.getScrollX() + v.getWidth() - v.getPaddingLeft() - v.getPaddingRight() >= ((ViewGroup)v).getChildAt(0).getWidth()) {
                                // last one
                                if(state == GuideState.STATE_IDLE) {
                                    if(first2Last) {
                                        showGuide(true);
                                    } else {
                                        pressedX = event.getX();
                                        first2Last = true;
                                    }
                                }

                            }
                        }
                        if (event.getX() - pressedX > 100) {
                            pressedX = event.getX(); // reset
                            first2Last = false;
                        }
                        break;
                }
                return false;
            }
        });


        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // The layout set here is replaced two lines further down by the icon view.
                tab.setCustomView(R.layout.j4);

                // Use reversed position as RTL pages are stringed from right to left.
                final int position = DisplayUtils.mirrorIndex(rtl, adapter.getCount(), i);
                String uri;
                if (position == 0) { // recents page
                    // The recents tab has no collection, so its icon is a bundled resource
                    // addressed by an android.resource URI built from the package name.
                    uri = Uri.parse("android.resource://" + AppContext.getAppContext().getPackageName() + "/2130838291").toString();
                } else {
                    uri = adapter.data.collections.get(adapter.toTabIndex(position)).iconUrl;
                }

                // Shows the placeholder drawable until the icon at the given URI is set.
                TabVisibilityImageView icon = new TabVisibilityImageView(this);
                icon.setImageResource(R.drawable.a8f);
                icon.setUri(uri);
                tab.setCustomView(icon);
            }
        }

        // Fires the guide when the pager sits at or past the last page on two callbacks in a row;
        // with 6 pages, position 5 and offset 0 gives 5 >= 5. Any callback short of the end
        // disarms it.
        adapter.scrollListener = new OnPageScrollListener() {
            boolean first2Last = false;
            @Override
            public void onScroll(int position, float positionOffset) {
                if (position + positionOffset >= adapter.getCount() - 1 && state == GuideState.STATE_IDLE) {
                    if(first2Last) {
                        showGuide(true);
                    } else {
                        first2Last = true;
                    }

                } else {
                    first2Last = false;
                }
            }
        };

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PageTracker.start("Personalization");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the click lock so taps work again when the screen returns.
        adapter.clicking = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops every pending guide step so none runs while the activity is stopped.
        handler.removeCallbacksAndMessages(null);
        if(state != GuideState.STATE_IDLE) {
            for(int i = 0; i < container.getChildCount(); i++) {
                container.getChildAt(i).setVisibility(View.INVISIBLE);
            }
            container.setVisibility(View.INVISIBLE);
            coverView.setVisibility(View.INVISIBLE);
        }
        // Runs any refresh that was held back, so the recents list is current before the activity
        // leaves the screen.
        adapter.flushPending();
        adapter.clicking = false;
        // Image requests are paused only when the activity is really finishing; any failure,
        // including the cast, is logged and ignored.
        if (isFinishing()) {
            try {
                LuckyDrawRequestManager glide = (LuckyDrawRequestManager) ImageLoader.with(this);
                glide.pauseRequests();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        PageTracker.end("Personalization");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The gift broadcast is sent after the default back handling, tagged with the EMOJI
        // source.
        InterstitialGiftBroadcastReceiver.sendGiftBroadcast(EmojiActivity.this, true, InterstitialGiftBroadcastReceiver.GiftSource.EMOJI.label);
    }

    @Override
    public void onEvent(String name, Event event) {
        switch (name) {
            case "add_collection":
                setupTabs(EmojiCollections.getAddedCollections());
                break;
            case "update_recents":
                if(adapter != null) {
                    // Only queued when a pager adapter exists; the task itself runs on the main
                    // thread.
                    ThreadUtils.runOnMain(new UpdateRecentsTask(this));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unsubscribe(this);
    }

    /**
     * 滚动的监听
     */
    public interface OnPageScrollListener {
        /**
         * Receives the raw pager position and offset from onPageScrolled.
         */
        void onScroll(int position, float positionOffset);
    }

    /**
     * Acts as the pager adapter, its page-change listener, the click listener passed to each grid
     * adapter and the share callback, so paging, taps, shares and tracking share the state fields
     * below.
     */
    public final class EmojiPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnClickListener, EmojiShareHelper.ShareCallback {
        private ViewPager pager;
        EmojiCollections data;
        /**
         * Holds at most one pending page refresh; a newer one replaces the older one until
         * flushPending runs it.
         */
        private Runnable delayedAdapterUpdate;
        /**
         * Non-null only while the recents page is instantiated; destroyItem clears it.
         */
        public RecentsAdapter recentsAdapter;
        /**
         * True while the selected page is recents; it decides the name reported by mapCollection
         * and whether refreshes are held back.
         */
        private boolean atRecents;
        /**
         * Pager position of the last selected page, compared with lastPosition in trackTabChange.
         */
        private int selectedPosition = -1;
        OnPageScrollListener scrollListener;

        /**
         * Copy of selectedPosition taken when a drag starts.
         */
        private int lastPosition = -1;

        boolean clicking; // lock when start to loading preview thumbnail
        // Use a set to avoid repetitive tracking of the same tab
        private Set<View> viewedTabs = new HashSet<>();

        @SuppressLint("HandlerLeak")
        EmojiPagerAdapter(ViewPager pager, EmojiCollections data) {
            super();
            this.pager = pager;
            this.data = data;
            this.selectedPosition = DisplayUtils.mirrorIndex(rtl, data.getCollectionCount(), 1); // Default to the first collection tab.
        }

        // Recents + regular entries.
        @Override
        public int getCount() {
            return data.getCollectionCount() + 1;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // Converts the pager position into the logical one, where 0 is recents.
            int realPosition = DisplayUtils.mirrorIndex(rtl, getCount(), position);
            ViewGroup root;
            final RecyclerViewWidthSlideListener slideGridView;
            // The recents page is wrapped in an inflated layout that also holds its empty-state
            // view; a collection page is just its grid, so either way the returned root is the
            // object isViewFromObject matches.
            if (realPosition == 0) {
                root = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.j2, container, false);
                View emptyView = root.findViewById(R.id.akh);
                slideGridView = createPage(container, realPosition, emptyView);
                root.addView(slideGridView);
            } else {
                root = slideGridView = createPage(container, realPosition, null);
            }

            // Forward slides log a slide-up event plus a page view, backward slides only a page
            // view; page views are counted once per page view instance through viewedTabs.
            slideGridView.setOnSlideListener(new RecyclerViewWidthSlideListener.OnSlideListener() {
                @Override
                public void onSlideForward() {
                    if (realPosition == 0) {
                        Analytics.logEvent("Emoji_Tab_Slideup", new String[]{"type", mapCollection("Recents")});
                        trackPageView(slideGridView, "Recents");
                    } else {
                        Analytics.logEvent("Emoji_Tab_Slideup", new String[]{"type", mapCollection(data.getCollectionName(toTabIndex(realPosition)))});
                        trackPageView(slideGridView, data.getCollectionName(toTabIndex(realPosition)));
                    }
                }

                @Override
                public void onSlideBackward() {
                    if (realPosition == 0) {
                        trackPageView(slideGridView, "Recents");
                    } else {
                        final String collectionName = data.getCollectionName(toTabIndex(realPosition));
                        trackPageView(slideGridView, collectionName);
                    }
                }
            });

            container.addView(root);
            return root;
        }

        /**
         * Builds a four-column grid with equal padding on all sides and spacing between cells.
         * Turning off clipToPadding lets the cells scroll through the padding area.
         */
        private RecyclerViewWidthSlideListener createPage(ViewGroup container, int position, View emptyView) {
            Context context = container.getContext();
            final Resources res = context.getResources();

            RecyclerViewWidthSlideListener gridView = new RecyclerViewWidthSlideListener(context);
            EmojiBaseAdapter adapter;
            if (position == 0) {
                // Kept in the recentsAdapter field so later refreshes can reach the live recents
                // list.
                RecentsAdapter recentsAdapter = new RecentsAdapter(EmojiActivity.this, emptyView, this);
                adapter = this.recentsAdapter = recentsAdapter;
            } else {
                // Logical position p shows collection p - 1.
                adapter = new EmojiCollectionAdapter(EmojiActivity.this, data.getCollection(toTabIndex(position)), this);
            }
            gridView.setAdapter(adapter);
            int padding = res.getDimensionPixelSize(R.dimen.j8);
            int spacing = res.getDimensionPixelSize(R.dimen.j7);
            gridView.setLayoutManager(new GridLayoutManager(context, 4));
            gridView.setPadding(padding, padding, padding, padding);
            gridView.setClipToPadding(false);
            gridView.addItemDecoration(new SpacingItemDecoration(4, spacing, false, false));
            return gridView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            final int realPosition = DisplayUtils.mirrorIndex(rtl, getCount(), position);
            if (realPosition == 0) {
                recentsAdapter = null;
            }
            // Clears image loads on every ImageView in the page, walking child groups recursively.
            unbindView((View) object);

            // Removing the view keeps the tracking set from holding destroyed pages.
            viewedTabs.remove(object);

            container.removeView((View) object);
        }

        private void unbindView(View v) {
            if (v instanceof ViewGroup) {
                for (int i = 0, count = ((ViewGroup) v).getChildCount(); i < count; i++) {
                    unbindView(((ViewGroup) v).getChildAt(i));
                }
            } else if (v instanceof ImageView) {
                ((LuckyDrawRequestManager) ImageLoader.get(v.getContext())).clear(v);
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Maps a logical page to a collection index: 3 becomes 2; 0 is recents and throws;
         * negative values pass through unchanged.
         */
        int toTabIndex(int index) {
            if (index > 0) {
                return index - 1;
            } else if (index < 0) {
                return index;
            } else {
                throw new IllegalArgumentException("Position " + index + " is for recents tab");
            }
        }

        @Override
        public void onClick(View view) {
            // The lock is released by onTimeout, onPause and onStop.
            if(clicking) {
                // ignore clicks while a preview is loading
            } else {
                clicking = true;

                Context context = view.getContext();
                // Each cell's tag holds its RecentEmoji. Animated ones open a preview screen,
                // reported under "Recents" when tapped on the recents page, and the rest are
                // shared with this adapter as the callback.
                RecentEmoji data = (RecentEmoji) view.getTag();
                if(data.animated) {
                    Intent intent = new Intent();
                    intent.setClass(context, EmojiShowActivity.class);
                    intent.putExtra("emoji_info", data);
                    intent.putExtra("collection_name", atRecents ? "Recents" : data.fileName);
                    context.startActivity(intent);
                    Analytics.logEvent("Emoji_Magic_view");
                } else {
                    EmojiShareHelper.share((Activity) context, data, EmojiPagerAdapter.this);
                }

                trackTabPress(view, data);
            }

        }

        /**
         * Climbs the parent chain to the first RecyclerView, which is the page grid, and tracks a
         * page view for it; it stops when a parent is not a View.
         */
        private void trackTabPress(View v, RecentEmoji item) {
            while (v != null) {
                if (v instanceof RecyclerView) {
                    trackPageView(v, item.fileName);
                    break;
                }
                final ViewParent parent = v.getParent();
                if (!(parent instanceof View)) {
                    break;
                }
                v = (View) parent;
            }
        }

        @Override
        public void onTimeout() {
            clicking = false;
        }

        @Override
        public void onShared(RecentEmoji item) {
            // push item to recents
            List<String> recents = prefs.getList("recents");
            String itemStr = item.toString();
            // an item already in recents is moved to first
            recents.remove(itemStr);
            recents.add(0, itemStr);
            prefs.putList("recents", recents);
            ThreadUtils.runOnMain(this::postWhenIdle);

            Analytics.logEvent("Emoji_Tab_Send", true, new String[]{"type", mapCollection(item.fileName), "name", item.emojiId});
            Analytics.logEvent("Emoji_Tab_Share_Show", new String[]{"type", mapCollection(item.fileName)});

            // Cleared so the names reported afterwards use the item's own collection until the
            // next page is selected.
            atRecents = false;
        }

        public void postWhenIdle() {
            PageRefreshRunnable runnable = new PageRefreshRunnable(this);
            // The refresh is held back while the recents page is selected or the pager is not
            // idle; flushPending runs it later.
            if (atRecents || scrollState != ViewPager.SCROLL_STATE_IDLE) {
                delayedAdapterUpdate = runnable;
            } else {
                runnable.run();
            }
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
            scrollListener.onScroll(position, positionOffset);
        }


        @Override
        public void onPageSelected(final int position) {
            // The checks below compare against atRecents before it is overwritten at the end, so
            // they see the page being left.
            int realPosition = DisplayUtils.mirrorIndex(rtl, getCount(), position);
            boolean recents = realPosition == 0;
            // Leaving recents while the pager is already idle runs the held-back refresh at once,
            // since no idle transition will follow to do it.
            if (atRecents && (scrollState == ViewPager.SCROLL_STATE_IDLE && !recents)) {
                flushPending();
            }
            // An empty recents page is tracked under its own name.
            if (recents && recentsAdapter != null && recentsAdapter.getItemCount() == 0) {
                trackPageView(pager, "Recents_Empty");
            }
            if (realPosition == 0) {
                trackTabChange(position, "Recents");
            } else {
                trackTabChange(position, data.getCollectionName(toTabIndex(realPosition)));
            }
            atRecents = recents;
        }

        int scrollState = ViewPager.SCROLL_STATE_IDLE;

        /**
         * The new state is stored only at the end, so the idle case can tell it came from a moving
         * state; a drag start records the selected position for trackTabChange.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    if (scrollState != ViewPager.SCROLL_STATE_IDLE
                            && !atRecents) {
                        // transition from scrolling to idle and current page is not recents
                        flushPending();
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    lastPosition = selectedPosition;
                    break;
                default:
                    break;
            }
            scrollState = state;
        }

        /**
         * The field is cleared before running, so an update queued during the run stays pending
         * instead of being lost.
         */
        final void flushPending() {
            if (delayedAdapterUpdate != null) {
                Runnable r = delayedAdapterUpdate;
                delayedAdapterUpdate = null;
                r.run();
            }
        }

        final void trackPageView(View view, String collectionName) {
            if (!viewedTabs.contains(view)) {
                viewedTabs.add(view);
                Analytics.logEvent("Emoji_Tab_PageViewed", new String[]{"type", mapCollection(collectionName)});
                AutopilotEventLogger.logTopicEvent("topic-1537186038368-685", "emoji_tab_pageviewed");
            }
        }

        /**
         * A drag that starts on the selected page and lands one position higher logs a slide-left;
         * one position lower logs nothing; anything else, such as a tab tap or a jump, counts as a
         * click. For example, selected 2, a drag starting there and landing on 3 logs a
         * slide-left.
         */
        private void trackTabChange(int position, String pageName) {
            if (position == selectedPosition + 1 && lastPosition == selectedPosition) {
                Analytics.logEvent("Emoji_Tab_Slideleft", new String[]{"type", pageName});
                AutopilotEventLogger.logTopicEvent("topic-1537186038368-685", "emoji_tab_slideleft");
            } else if (position == selectedPosition - 1 && lastPosition == selectedPosition) {
                // Sliding right is not tracked
            } else {
                AutopilotEventLogger.logTopicEvent("topic-1537186038368-685", "emoji_tab_click");
            }
            selectedPosition = position;
        }


        /**
         * While the recents page is selected, any collection name is reported as "Recents"; the
         * two recents names pass through unchanged.
         */
        private String mapCollection(String collectionName) {
            switch (collectionName) {
                case "Recents":
                case "Recents_Empty":
                    return collectionName;
                default:
                    if (atRecents) {
                        return "Recents";
                    } else {
                        return collectionName;
                    }
            }
        }
    }

    public static final class RecentsAdapter extends EmojiBaseAdapter {
        private List<RecentEmoji> items = new ArrayList<>();
        private View emptyView;

        RecentsAdapter(Activity activity, View empty, View.OnClickListener onClickListener) {
            super(activity, onClickListener);
            refresh(empty);
        }

        /**
         * Rebuilds the list from the "recents" preference each time. A non-null view is remembered
         * as the empty view and a null argument reuses the stored one, so the first call must pass
         * a view; the empty view is visible only when the list is empty.
         */
        public void refresh(View empty) {
            items.clear();
            List<String> recents = prefs.getList("recents");
            for (String recent : recents) {
                items.add(RecentEmoji.fromString(recent));
            }
            notifyDataSetChanged();
            if(empty == null) {
                empty = emptyView;
            } else {
                emptyView = empty;
            }
            empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindView((EmojiBaseAdapter.EmojiViewHolder) holder, items.get(position));
        }


    }


    /**
     * The guide's states as plain int constants; STATES lists all four.
     */
    public static final class GuideState {
        public static final int STATE_IDLE = 1;
        public static final int STATE_GUIDE = 2;
        public static final int STATE_ACTIVE = 3;
        public static final int STATE_HIDDEN = 4;

        private static final int[] STATES = new int[]{STATE_IDLE, STATE_GUIDE, STATE_ACTIVE, STATE_HIDDEN};

        protected GuideState() {

        }
    }

}
