/*
 * Shows the notifications that the notification cleaner has stored, grouped under day headers, and
 * lets the user open one, swipe one away or clear them all. `onResume` and the content observer
 * call `reloadNotifications`, which reads `NotificationCleanerProvider` on a background thread and
 * hands the result to `showNotifications` on the main thread. `showNotifications` drops entries
 * whose app is not installed, builds header and item rows, adds two sample rows on a first visit
 * with an empty list, chooses the empty layout and requests a native ad. Whether `cleanButton` is
 * clickable is the shared flag for "clean not started yet". The first-use stage lives in
 * `NotificationCleanerUtils`' fake-info count, which `showNotifications`, `onPause`, the clean
 * button and the settings menu item all read or advance.
 */
package com.melnovio.theme.personalized.home.notificationcleaner.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AdContainerView;
import com.melnovio.theme.personalized.home.AdController;
import com.melnovio.theme.personalized.home.AdLoaderFactory;
import com.melnovio.theme.personalized.home.AdLoaderHolder;
import com.melnovio.theme.personalized.home.AdPlacement;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.AppInfo;
import com.melnovio.theme.personalized.home.BaseActivity;
import com.melnovio.theme.personalized.home.CleanItemAnimator;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.FlexibleAdapter;
import com.melnovio.theme.personalized.home.FlexibleItem;
import com.melnovio.theme.personalized.home.FontManager;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.IHeader;
import com.melnovio.theme.personalized.home.ISectionable;
import com.melnovio.theme.personalized.home.AbstractHeaderItem;
import com.melnovio.theme.personalized.home.FlexibleViewHolder;
import com.melnovio.theme.personalized.home.InterstitialAdHelper;
import com.melnovio.theme.personalized.home.AppEnvironment;
import com.melnovio.theme.personalized.home.NativeAdAdapter;
import com.melnovio.theme.personalized.home.NotificationCleanerUtils;
import com.melnovio.theme.personalized.home.NotificationInfo2;
import com.melnovio.theme.personalized.home.PageTracker;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.RelativeDates;
import com.melnovio.theme.personalized.home.StatusBarUtils;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.TitleStyler;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;
import com.melnovio.theme.personalized.home.notificationcleaner.data.NotificationCleanerProvider;
import com.melnovio.theme.personalized.home.resultpage.ResultPageActivity;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;

import java.util.ArrayList;
import java.util.List;

/**
 * Passing `this` as the second `FlexibleAdapter` constructor argument makes this activity receive
 * both the row click and the row swipe callbacks.
 */
public class NotificationBlockedActivity extends BaseActivity implements FlexibleAdapter.OnItemClickListener,
        FlexibleAdapter.OnItemSwipeListener {
    /**
     * Created while the activity is constructed, so it posts to the main thread; the clean button
     * uses it to delay clearing the list until the row animation has run.
     */
    private Handler handler = new Handler();
    /**
     * Last list read from the provider, including entries later filtered out for uninstalled apps;
     * the clean button empties it, and `onResume` redisplays it once cleaning has started.
     */
    private List<NotificationInfo2> notifications;
    private View emptyView;
    private AdLoaderHolder adLoader;
    private View cleanButton;
    private boolean cleaned;
    private View emptyLayout;
    private ProgressBar progressBar;
    private boolean dataLoaded;
    private boolean fromNotificationBar;
    /**
     * True only while the settings screen is being opened during the first-use stage, so that
     * `onPause` does not end that stage.
     */
    private boolean openingSettings = false;

    /**
     * The observer's `Handler` is built on the main thread, so `onChange` runs there. It reloads
     * only while the clean button is clickable, so the bulk delete started by the clean button
     * does not refill the list mid-animation.
     */
    private ContentObserver notificationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (cleanButton.isClickable()) {
                reloadNotifications();
            }
        }
    };
    FlexibleAdapter<FlexibleItem> adapter;
    FrameLayout adContainer;

    /**
     * Set once an ad has been filled into the container; `onDestroy` reports it.
     */
    boolean adShown;
    /**
     * The ad currently shown; it is released when a newer ad replaces it and again in `onDestroy`.
     */
    NativeAdAdapter nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d1);
        // Without notification access or provider support the user is sent to the guide screen.
        // Finishing inside `onCreate` makes the framework skip `onStart` and `onResume`, so the
        // views that are never looked up are never touched.
        if (!NotificationCleanerUtils.isNotificationAccessGranted(this) || !NotificationCleanerProvider.isSupported()) {
            Intent intent = new Intent(this, NotificationGuideActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return;
        }

        PrefsManager p = PrefsManager.getInstance(AppContext.context);
        // Marks that the cleaner page has been opened at least once.
        p.putBoolean("NOTIFICATION_CLEANER_OPENED", true);

        String startFrom = getIntent().getStringExtra("EXTRA_START_FROM");
        // Only the exact source "NotificationBar" counts; `onNewIntent` uses this flag later.
        fromNotificationBar = "NotificationBar".equals(startFrom);
        if (fromNotificationBar) {
            Analytics.logEvent("NotificationCleaner_Bar_BtnClick");
        }
        // The homepage-show event is logged for any non-empty start source, with the source as its
        // type.
        if (!TextUtils.isEmpty(startFrom)) {
            Analytics.logEvent("NotificationCleaner_Homepage_Show", new String[]{"type", startFrom});
        }

        cleanButton = findViewById(R.id.xm);
        emptyLayout = findViewById(R.id.xj);
        emptyView = findViewById(R.id.xh);
        adContainer = findViewById(R.id.xf);
        progressBar = findViewById(R.id.xl);
        // Starts with no items; rows arrive through `updateDataSet` in `showNotifications`.
        adapter = new FlexibleAdapter<>(null, this);
        if (FlexibleAdapter.DEBUG) {
            Log.i(FlexibleAdapter.TAG, "Set removeOrphanHeaders=true");
        }
        // Removes a day header when its last item is swiped away or removed.
        adapter.removeOrphanHeaders = true;
        RecyclerView recyclerView = findViewById(R.id.xg);
        recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new CleanItemAnimator());
        adapter.initialize();
        if (FlexibleAdapter.DEBUG) {
            Log.i(FlexibleAdapter.TAG, "Set handleDragEnabled=true");
        }
        // Drag and swipe must be enabled on the touch helper, or `onItemSwiped` is never called.
        adapter.itemTouchHelperCallback.enableHandleDrag();
        if (FlexibleAdapter.DEBUG) {
            Log.i(FlexibleAdapter.TAG, "Set swipeEnabled=true");
        }
        adapter.initialize();
        adapter.itemTouchHelperCallback.enableSwipe();
        // Headers are shown from start-up unless they are already shown, and they scroll with the
        // list instead of sticking.
        if (!adapter.headersShown) {
            adapter.setDisplayHeadersAtStartUp(true);
        }
        adapter.setStickyHeaders(false);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent("NotificationCleaner_Homepage_BtnClick");
                // With nothing listed the tap is logged and ignored, so the button stays
                // clickable.
                if (adapter.isEmpty()) {
                    return;
                }
                // A count of at most 1 means the first-use stage; moving it to 2 ends that stage,
                // so the sample rows do not return.
                if (NotificationCleanerUtils.getFakeInfoShownCount() <= 1) {
                    Analytics.logEvent("NotificationCleaner_SimulationPage_BtnClicked");
                    NotificationCleanerUtils.setFakeInfoShownCount(2);
                }

                // From here on the observer and `onResume` stop reloading, because both check
                // clickability.
                cleanButton.setClickable(false);
                int count = recyclerView.getChildCount();
                // The count > 0 guard avoids dividing by zero. The delays share 400 ms by integer
                // division: 5 visible rows give 80 ms steps (0, 80 … 320 ms), and each row then
                // slides and fades for 200 ms.
                if (count > 0) {
                    long startDelay = 400 / count;
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        View childView = recyclerView.getChildAt(i);
                        // Both `animate()` calls configure the same view animator, so the slide
                        // left and the fade run together with the same delay.
                        childView.animate().translationX(-childView.getWidth()).setDuration(200).setStartDelay(startDelay * i).start();
                        childView.animate().alpha(0).setDuration(200).setStartDelay(startDelay * i).start();
                    }
                }
                // Runs 400 ms later, when most rows are off screen. The count sent to the result
                // page is the size of the loaded list, not the number of rows shown: 3 loaded
                // entries, one from an uninstalled app, still report 3.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cleaned = true;
                        int count = 0;
                        if (notifications != null) {
                            count = notifications.size();
                            // Clearing the shared list means a later `onResume` redisplays an
                            // empty list.
                            notifications.clear();
                        }
                        adapter.updateDataSet(null);
                        ResultPageActivity.start(NotificationBlockedActivity.this, count);
                    }
                }, 400);
                // The bulk delete runs off the main thread, alongside the animation.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        getContentResolver().delete(NotificationCleanerProvider.getContentUri(AppContext.getAppContext()), null, null);
                    }
                });
            }
        });

        // Passing true also reports changes to URIs below the notifications URI; `onDestroy`
        // unregisters the observer.
        getContentResolver().registerContentObserver(NotificationCleanerProvider.getNotificationsUri(AppContext.getAppContext()),
                true, notificationObserver);


        String title = getString(R.string.a0p);
        Typeface typeface = FontManager.getTypeface(FontManager.FontType.ROBOTO_MEDIUM);
        int fontColor = ContextCompat.getColor(this, R.color.nw);
        int bgColor = ContextCompat.getColor(this, R.color.jc);
        View appBarLayout = findViewById(R.id.hf);
        assert appBarLayout != null;
        // The app bar is either a `LinearLayout` that wraps the toolbar or the toolbar itself. The
        // toolbar's own title is blanked, and a styled `TextView` replaces all its child views.
        Toolbar toolbar;
        if (appBarLayout instanceof LinearLayout) {
            toolbar = appBarLayout.findViewById(R.id.a_n);
        } else {
            toolbar = (Toolbar) appBarLayout;
        }
        assert toolbar != null;
        toolbar.setTitle("");
        TextView titleView = new TextView(this);
        TitleStyler.applyTitleStyle(titleView, false);
        titleView.setTextColor(fontColor);
        titleView.setText(title);
        titleView.setMaxLines(1);
        if (typeface != null) {
            titleView.setTypeface(typeface);
        }
        toolbar.removeAllViews();
        toolbar.addView(titleView);
        toolbar.setBackgroundColor(bgColor);
        setSupportActionBar(toolbar);
        // In immersive mode the app bar gets an elevation; otherwise a separate shadow view is
        // made visible, if the layout has one.
        if (FeatureFlags6.immersiveEnabled) {
            appBarLayout.setElevation(getResources().getDimensionPixelSize(R.dimen.db));
        } else {
            View shadow = findViewById(R.id.a_o);
            if (shadow != null) {
                shadow.setVisibility(View.VISIBLE);
            }
        }
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar().show();
        Drawable upArrow = getResources().getDrawable(R.drawable.xr);
        getDelegate().getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // Starts loading interstitial ads in advance.
        InterstitialAdHelper.preloadAds();
    }

    @Override
    public void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Immersive mode colours a translucent status bar; the padding mode instead pushes the
      // content down by the status bar height.
      if (FeatureFlags6.immersiveEnabled) {
        FeatureFlags6.enableTranslucentStatus(this);
        StatusBarUtils.setStatusBarColorCompat(this, ContextCompat.getColor(this, R.color.jc));
      } else if (FeatureFlags6.paddingEnabled) {
        View topPaddingView = findViewById(R.id.p8);
        topPaddingView.setPadding(0, DisplayUtils2.getStatusBarHeight(this), 0, 0);
      }
    }
    /**
     * Must run on the main thread, since it changes views. A null result only hides the progress
     * bar and keeps the previous rows, list and ad.
     */
    private void showNotifications(List<NotificationInfo2> notifications) {
        progressBar.setVisibility(View.GONE);
        if (notifications == null) {
            return;
        }
        this.notifications = notifications;
        List<FlexibleItem> items = new ArrayList<>();
        int lastDaysAgo = -1;
        SectionHeaderItem header = null;
        // Iterates over a copy of the app list taken from the model, not the live list.
        List<AppInfo> appInfos = new ArrayList<>(AppEnvironment.getInstance().model.dataModel.appInfos);
        for (NotificationInfo2 notification : this.notifications) {
            // if app exists
            boolean appInstalled = false;
            // Linear search per notification; a notification from a package that is not in the app
            // list gets no row.
            for (AppInfo appInfo : appInfos) {
                if (appInfo != null && TextUtils.equals(notification.packageName, appInfo.getPackageName())) {
                    appInstalled = true;
                    break;
                }
            }
            if (!appInstalled) {
                continue;
            }
            int daysAgo = (int)RelativeDates.daysSince(notification.timestamp);
            // A new header is made only when the age in days exceeds the largest age seen so far.
            // Ages 0, 0, 2, 1 give two headers, and the item aged 1 joins the header for 2, so
            // grouping depends on the provider's order.
            if (daysAgo > lastDaysAgo) {
                lastDaysAgo = daysAgo;
                String title;
                // Ages 0 and 1 use fixed string resources; older items use
                // `RelativeDates.formatDaysAgo`.
                if (daysAgo == 0) {
                    title = getString(R.string.ab_);
                } else if (daysAgo == 1) {
                    title = getString(R.string.acg);
                } else {
                    title = RelativeDates.formatDaysAgo(daysAgo);
                }
                header = new SectionHeaderItem(title);
            }
            items.add(new NotificationItem(notification, header));
        }
        // First-use stage: the sample rows are added only when no real row exists. Either way the
        // stage count is set back to 1 and `openingSettings` is reset, so `onPause` can later end
        // the stage.
        if (NotificationCleanerUtils.getFakeInfoShownCount() <= 1) {
            // sample entries so a first-time user sees how the list works
            if (items.isEmpty()) {
                // Both sample entries use the two package names that `onBindViewHolder` recognises
                // for their bundled icons, and both are timestamped one hour ago.
                NotificationInfo2 info2 = new NotificationInfo2("com.fakeinfo.1",System.currentTimeMillis()-1*60*60*1000,null);
                info2.title = getString(R.string.a0c);
                info2.tag = getString(R.string.a0a);
                NotificationInfo2 info22 = new NotificationInfo2("com.fakeinfo.2",System.currentTimeMillis()-1*60*60*1000,null);
                info22.title = getString(R.string.a0m);
                info22.tag = getString(R.string.a0b);
                // Both sample rows share one header, titled with the same string used for age 0.
                SectionHeaderItem headerFake = new SectionHeaderItem(getString(R.string.ab_));
                items.add(new NotificationItem(info2, headerFake));
                items.add(new NotificationItem(info22, headerFake));
                // A preference flag makes the sample-page event log only once per install, however
                // often the samples appear.
                if (!PrefsManager.getInstance(AppContext.context).getBoolean("PREF_KEY_NOTIFICATION_BLOCKED_ACTIVITY_FAKE_INFO_LOGGED",false)) {
                    Analytics.logEvent("NotificationCleaner_SimulationPage_Show");
                    PrefsManager.getInstance(AppContext.context).putBoolean("PREF_KEY_NOTIFICATION_BLOCKED_ACTIVITY_FAKE_INFO_LOGGED",true);
                }
            }
            openingSettings = false;
            NotificationCleanerUtils.setFakeInfoShownCount(1);
        }
        // The new rows replace the old ones, and then the headers, which are created hidden, are
        // revealed.
        adapter.updateDataSet(items);
        adapter.showAllHeaders();

        // The illustrated empty page appears once, when its count is 1 and there are no rows. It
        // then moves to 2, and that branch requests no ad.
        if (NotificationCleanerUtils.getIllustratedPageShownCount() == 1 && items.isEmpty())
        {
            emptyLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            NotificationCleanerUtils.setIllustratedPageShownCount(2);
        } else
        {
            emptyView.setVisibility(View.GONE);
            // The plain empty layout appears only when there are no rows.
            emptyLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            // Every call that reaches this branch requests a new ad and cancels and replaces the
            // stored loader.
            if (adLoader != null) {
                adLoader.cancel();
            }
            adLoader = AdLoaderFactory.create(AdPlacement.NOTIFICATION_CLEANER);
            adLoader.load(new AdLoaderHolder.LoadCallback() {
                @Override
                public void onLoaded(List<NativeAdAdapter> ads) {
                    // An empty result is ignored; otherwise the first ad replaces and releases the
                    // previous one.
                    if (ads.size() != 0) {
                        if (nativeAd != null) {
                            nativeAd.release();
                        }
                        nativeAd = ads.get(0);
                        View adView;
                        // An empty list gets the larger ad layout, with its own background,
                        // padding and root colour; a filled list gets the compact layout.
                        if (adapter.isEmpty())
                        {
                            adView = getLayoutInflater().inflate(R.layout.oh, adContainer, false);
                            adContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.ai9));
                            adContainer.setPadding(DisplayUtils2.dpToPx(6f),DisplayUtils2.dpToPx(1.2f),DisplayUtils2.dpToPx(6f),0);
                            findViewById(R.id.xe).setBackgroundColor(getResources().getColor(R.color.nw));
                        } else
                        {
                            adView = getLayoutInflater().inflate(R.layout.og, adContainer, false);

                        }
                        // The wrapper maps the inflated views to the ad parts before filling;
                        // removing old children keeps a single ad in the container.
                        AdContainerView adContainerView = new AdContainerView(AppContext.getAppContext());
                        adContainerView.setContentView(adView);
                        adContainerView.setAdChoiceView((ViewGroup) adView.findViewById(R.id.asw));
                        adContainerView.setAdTitleView((TextView) adView.findViewById(R.id.asz));
                        adContainerView.setAdBodyView((TextView) adView.findViewById(R.id.at0));
                        adContainerView.setAdIconView((AcbNativeAdIconView) adView.findViewById(R.id.asx));
                        adContainerView.setAdActionView(adView.findViewById(R.id.at1));
                        adContainerView.fillAdSimple(nativeAd);
                        adContainer.removeAllViews();
                        adContainer.setVisibility(View.VISIBLE);
                        adContainer.addView(adContainerView);
                        adShown = true;
                    }
                }

                // A failed load leaves the container as it was, showing any earlier ad.
                @Override
                public void onFailed() {
                }
            });
        }
        // The clean button appears only when there is at least one row, sample rows included.
        if (items.isEmpty()) {
            cleanButton.setVisibility(View.GONE);
        } else {
            cleanButton.setVisibility(View.VISIBLE);
        }
    }

    private void reloadNotifications() {
        // The provider query runs in `doInBackground`, and `onPostExecute` delivers the result on
        // the main thread.
        ThreadUtils.execute(new AsyncTask<Void, Void, List<NotificationInfo2>>() {
            @Override
            protected List<NotificationInfo2> doInBackground(Void... params) {
                return NotificationCleanerProvider.loadNotifications();
            }

            @Override
            protected void onPostExecute(List<NotificationInfo2> result) {
                showNotifications(result);
                if (!dataLoaded) {
                    dataLoaded = true;
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Uses the flag from the intent that created the activity, not the new intent. The
        // broadcast asks the system to close open system dialogs, such as the notification shade.
        if (fromNotificationBar) {
            AppContext.getAppContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LauncherFloatWindowManager.getInstance().removePermissionGuide(false);
        LauncherFloatWindowManager.getInstance().dismissTipView();
        // Before cleaning, the list is re-read on every resume. After cleaning starts, the cached
        // (now empty) list is shown again, which also requests a fresh ad.
        if (cleanButton.isClickable()) {
            reloadNotifications();
        } else {
            if (notifications != null) {
                showNotifications(notifications);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page ends the first-use stage, unless the user is only going to settings
        // during it.
        if (!openingSettings) {
            NotificationCleanerUtils.setFakeInfoShownCount(2);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.o, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow closes the page.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // During the first-use stage, opening settings sets `openingSettings` so that the pause
        // which follows does not end the stage.
        if (id == R.id.biq) {
            if (NotificationCleanerUtils.getFakeInfoShownCount() <= 1) {
              openingSettings = true;
            }
            Intent intent = new Intent(this, NotificationSettingActivity.class);
            startActivity(intent);
            // The same animation resource is used for entering and exiting.
            overridePendingTransition(R.anim.a7, R.anim.a7);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PageTracker.enter("Clean");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PageTracker.exit("Clean");
        // Every stop finishes the activity, including when settings or the result page is opened,
        // so returning to the page creates a new instance.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad loader is cancelled and the ad released before the ad outcome for the placement
        // is recorded and logged.
        getContentResolver().unregisterContentObserver(notificationObserver);
        if (adLoader != null) {
            adLoader.cancel();
            adLoader = null;
        }
        if (nativeAd != null) {
            nativeAd.release();
            nativeAd = null;
        }
        // Whether an ad was filled during this visit is recorded for the placement and logged as
        // "NC=true" or "NC=false".
        if (adShown){
            AdController.record(AdPlacement.NOTIFICATION_CLEANER,true);
            Analytics.logEvent("AppManagerAdAnalysis", true, new String[]{"Type", "NC=true"});
        }else {
            AdController.record(AdPlacement.NOTIFICATION_CLEANER,false);
            Analytics.logEvent("AppManagerAdAnalysis", true, new String[]{"Type", "NC=false"});
        }
    }

    @Override
    public final void onItemSwiped(int position) {
        FlexibleItem item = adapter.getItem(position);
        if (item instanceof NotificationItem) {
            adapter.removeItem(position);
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    NotificationItem notification = (NotificationItem) item;
                    // Deletes the provider row whose id equals the item's `notificationKey`;
                    // sample rows are sent through the same delete.
                    AppContext.getAppContext().getContentResolver().delete(NotificationCleanerProvider.getContentUri(AppContext.getAppContext()),
                            "id=?",
                            new String[]{String.valueOf(notification.notification.notificationKey)});
                }
            });

            // The empty layout and the clean button are updated from the adapter after the
            // removal.
            emptyLayout.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            if (adapter.isEmpty()) {
                cleanButton.setVisibility(View.GONE);
            } else {
                cleanButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the notification's own `PendingIntent`; if it is missing or was cancelled, the app's
     * launch intent is used, and a failure there is only logged. The entry is then deleted and the
     * list reloaded in one background task, so the row disappears after the reload.
     */
    @Override
    public final boolean onItemClick(int position) {
        FlexibleItem item = adapter.getItem(position);
        if (item instanceof NotificationItem) {
            NotificationInfo2 notification = ((NotificationItem) item).notification;
            if (notification != null) {
                PendingIntent contentIntent = notification.contentIntent;
                boolean success = false;
                if (contentIntent != null) {
                    try {
                        contentIntent.send();
                        success = true;
                    } catch (PendingIntent.CanceledException ignore) {
                    }
                }
                if (!success) {
                    // fall back to launching the app itself
                    String packageName = notification.packageName;
                    Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // Started from the application context, which is why
                            // `FLAG_ACTIVITY_NEW_TASK` is added.
                            getApplicationContext().startActivity(intent);
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                    }
                }
                ThreadUtils.execute(new AsyncTask<Void, Void, List<NotificationInfo2>>() {
                    @Override
                    protected List<NotificationInfo2> doInBackground(Void... voids) {
                        NotificationItem notification = (NotificationItem) item;
                        getContentResolver().delete(NotificationCleanerProvider.getContentUri(getApplicationContext()),
                                "id=?",
                                new String[]{String.valueOf(notification.notification.notificationKey)});
                        return NotificationCleanerProvider.loadNotifications();
                    }

                    @Override
                    protected void onPostExecute(List<NotificationInfo2> result) {
                        showNotifications(result);
                    }
                });
            }
        }
        return false;
    }

    /**
     * Starts hidden until `showAllHeaders` runs. Equality and hash use the title alone, so two
     * headers with the same text are treated as equal by the adapter.
     */
    public static final class SectionHeaderItem extends AbstractHeaderItem {
        private String title;

        public SectionHeaderItem(String title) {
            setHidden(true);
            this.title = title;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            SectionHeaderItem that = (SectionHeaderItem) o;
            return title.equals(that.title);
        }

        @Override
        public int hashCode() {
            return title.hashCode();
        }

        @Override
        public int getLayoutId() {
            return R.layout.of;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
            return new HeaderViewHolder(inflater.inflate(R.layout.of, parent, false), adapter);
        }

        @Override
        public void onBindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.titleView.setText(title);
        }
    }

    /**
     * Holds the title view of a header row.
     */
    static final class HeaderViewHolder extends FlexibleViewHolder {
        public TextView titleView;

        public HeaderViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, true);
            titleView = view.findViewById(R.id.b59);
        }
    }

    /**
     * One notification row, linked to the day header it was created under.
     */
    static final class NotificationItem extends FlexibleItem implements ISectionable {
        NotificationInfo2 notification;
        private SectionHeaderItem header;

        public NotificationItem(NotificationInfo2 notification, SectionHeaderItem header) {
            this.notification = notification;
            this.header = header;
            initialize();
            setSelectable(false);
            setupViewState();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            NotificationItem that = (NotificationItem) o;
            // Rows are equal when their `notificationKey` values match, so a reloaded entry
            // matches its earlier row.
            return that.notification.notificationKey == this.notification.notificationKey;
        }
        @Override
        public int hashCode() {
            // Casting the long key to int keeps the hash consistent with `equals`, since equal
            // keys give equal hashes.
            return (int) notification.notificationKey;
        }

        @Override
        public int getLayoutId() {
            return R.layout.oe;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
            return new NotificationViewHolder(inflater.inflate(R.layout.oe, parent, false), adapter);
        }

        @Override
        public void onBindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position) {
            NotificationViewHolder vh = (NotificationViewHolder) holder;
            Drawable icon;
            String pkgName = notification.packageName;
            // The two sample package names use bundled drawables; any other package's icon comes
            // from `labelLoader`.
            if (TextUtils.equals(pkgName,"com.fakeinfo.1")) {
                icon = AppContext.getAppContext().getResources().getDrawable(R.drawable.aib);
            } else if (TextUtils.equals(pkgName,"com.fakeinfo.2")) {
                icon = AppContext.getAppContext().getResources().getDrawable(R.drawable.aic);
            } else {
                icon = AppEnvironment.getInstance().labelLoader.getIcon(notification.packageName);
            }
            vh.icon.setImageDrawable(icon);
            // An empty title falls back to the app label, and an empty tag hides the subtitle
            // line.
            if (!TextUtils.isEmpty(notification.title)) {
                vh.titleView.setText(notification.title);
            } else {
                vh.titleView.setText(AppEnvironment.getInstance().labelLoader.getLabel(notification.packageName));
            }
            if (!TextUtils.isEmpty(notification.tag)) {
                vh.subtitleView.setVisibility(View.VISIBLE);
                vh.subtitleView.setText(notification.tag);
            } else {
                vh.subtitleView.setVisibility(View.GONE);
            }
            String time = RelativeDates.formatTime(notification.timestamp);
            vh.timeView.setText(time);
        }

        @Override
        public void setHeader(IHeader header) {
            // The cast means only a `SectionHeaderItem` can be set; any other `IHeader` throws
            // `ClassCastException`.
            this.header = (SectionHeaderItem)header;
        }

        @Override
        public IHeader getHeader() {
            return header;
        }
    }

    /**
     * Holds the row views; the three overrides return the container, left and right views found by
     * id in the constructor.
     */
    static final class NotificationViewHolder extends FlexibleViewHolder {
        private final View leftView;
        private final View rightView;
        private final ViewGroup container;
        public final ImageView icon;
        public final TextView titleView;
        public final TextView subtitleView;
        public final TextView timeView;

        public NotificationViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            container = view.findViewById(R.id.b54);
            icon = view.findViewById(R.id.b55);
            titleView = view.findViewById(R.id.b57);
            subtitleView = view.findViewById(R.id.b58);
            timeView = view.findViewById(R.id.b56);
            leftView = view.findViewById(R.id.b52);
            rightView = view.findViewById(R.id.b53);
        }
        @Override
        public View getContainerView() {
            return container;
        }
        @Override
        public View getLeftView() {
            return leftView;
        }
        @Override
        public View getRightView() {
            return rightView;
        }
    }
}
