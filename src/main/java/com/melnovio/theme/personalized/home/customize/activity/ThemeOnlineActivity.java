/*
 * Shows the details of one online theme, found by the package name in the launch intent, as a
 * three-column grid. The grid starts with the theme preview, then a heading, then related themes.
 * Scrolling fades the title bar, status bar and back buttons from the tall preview header to a
 * white collapsed bar. Once the base class's service is connected, updateButtonState sets the
 * action button's label and clickability from the apply state; a click then opens the market for
 * the package or applies the theme. A screen-off broadcast sets needsRefresh so the next onResume
 * runs the delayed guide tasks again.
 */
package com.melnovio.theme.personalized.home.customize.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.BitmapCache;
import com.melnovio.theme.personalized.home.CustomizeBaseActivity;
import com.melnovio.theme.personalized.home.DeviceFlags;
import com.melnovio.theme.personalized.home.DeviceStateUtils;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.LockScreenManager;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.MarketLauncher;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ReceiverRegistry;
import com.melnovio.theme.personalized.home.IntentHandler;
import com.melnovio.theme.personalized.home.RecommendItemDecoration;
import com.melnovio.theme.personalized.home.ThemeRepository;
import com.melnovio.theme.personalized.home.ThemeItem;
import com.melnovio.theme.personalized.home.ThemeDetailAdapter;
import com.melnovio.theme.personalized.home.ThemeDetailPreviewView;
import com.melnovio.theme.personalized.home.ThemeOnlineRefreshTask;
import com.melnovio.theme.personalized.home.ThemeOnlineRetryTask;
import com.melnovio.theme.personalized.home.ThemeOnlineReloadTask;
import com.melnovio.theme.personalized.home.ValueHolder;
import com.melnovio.theme.personalized.home.ad.InterstitialGiftBroadcastReceiver;
import com.melnovio.theme.personalized.home.view.RevealFlashButton;
import com.tormerio.chargingreport.views.TypefacedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to clicks on the action button, both back buttons, and one more view whose tap is taken
 * without any effect.
 */
public class ThemeOnlineActivity extends CustomizeBaseActivity implements View.OnClickListener {

    public RevealFlashButton actionButton;
    ImageView backButton;
    ImageView collapsedBackButton;
    private ThemeDetailAdapter adapter;
    RecyclerView recyclerView;
    private ScreenStateReceiver screenReceiver;
    private Intent launchIntent;
    private ThemeItem themeInfo;
    RelativeLayout titleBar;
    TableRow descriptionRow;
    /**
     * Read from the launch intent; when true, finish() opens the customize screen before this one
     * closes.
     */
    private boolean returnToThemeNew = false;
    View shadowView;
    /**
     * Starts true so the first onResume after the service connects shows the guides; the
     * screen-off receiver sets it again and onResume clears it.
     */
    boolean needsRefresh = true;
    TypefacedTextView titleText;

    /**
     * Scroll thresholds in pixels, -1 until the preview header is first measured in onScrolled;
     * the fade runs from fadeStartOffset to fadeEndOffset, which lie exactly fadeRange apart.
     */
    int fadeStartOffset = -1;
    int fadeEndOffset = -1;
    int fadeRange = -1;
    /**
     * scrollOffset adds up every dy since creation, so it tracks the list's vertical scroll
     * distance; lastScrollOffset is its value when a slide was last judged, and hasScrolled marks
     * that a non-zero dy came in since the list last went idle.
     */
    int scrollOffset = 0;
    int lastScrollOffset = 0;
    boolean hasScrolled = false;

    /**
     * Builds an intent that does not return to the customize screen on finish.
     */
    public static Intent createIntent(Context context, String themePackage, String from) {
        return createIntent(context, themePackage, from, false);
    }

    /**
     * The extra keys here must match the ones onCreate reads; from is used only as an analytics
     * type.
     */
    public static Intent createIntent(Context context, String themePackage, String from, boolean returnToThemeNew) {
        Intent intent = new Intent(context, ThemeOnlineActivity.class);
        intent.putExtra("theme_package", themePackage);
        intent.putExtra("return_to_theme_new", returnToThemeNew);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dk);
        // Content is drawn under the status bar.
        findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        recyclerView = (RecyclerView) findViewById(R.id.jh);
        // Three spans, vertical orientation.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new RecommendItemDecoration());

        actionButton = (RevealFlashButton) findViewById(R.id.a0o);
        actionButton.setVisibility(View.VISIBLE);
        collapsedBackButton = (ImageView) findViewById(R.id.a0m);
        backButton = (ImageView) findViewById(R.id.a0l);
        titleBar = (RelativeLayout) findViewById(R.id.jd);
        titleText = (TypefacedTextView) findViewById(R.id.mx);
        shadowView = findViewById(R.id.w4);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        // Moves the title bar below the status bar, since the content is laid out fullscreen; the
        // layout params object is changed in place.
        layoutParams.topMargin += DisplayUtils2.getStatusBarHeight(this);

        actionButton.setOnClickListener(this);
        collapsedBackButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // This view is registered only so onClick can take its tap and do nothing.
        findViewById(R.id.a0n).setOnClickListener(this);

        adapter = new ThemeDetailAdapter();
        recyclerView.setAdapter(adapter);
        ColorStateList colorStateList = getResources().getColorStateList(R.color.pl);
        actionButton.setTextColor(colorStateList);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Idle state: a gesture that made no movement while the list was at the very
                    // top is logged as a header slide.
                    case 0:
                        if (!hasScrolled && scrollOffset == 0) {
                            Analytics.logEvent("Theme_Detail_HeadSlide");
                        }
                        hasScrolled = false;
                        // Compares net movement since the last judged point against the touch
                        // slop. Example: last 0, current 50, slop 8 gives 0 - 50 = -50 < -8, so
                        // Up. A net change within the slop logs nothing but still becomes the new
                        // reference point.
                        if (lastScrollOffset != scrollOffset) {
                            int touchSlop = ViewConfiguration.getTouchSlop();
                            String direction = "";
                            if (lastScrollOffset - scrollOffset < -touchSlop) {
                                direction = "Up";
                            } else if (lastScrollOffset - scrollOffset > touchSlop) {
                                direction = "Down";
                            }
                            if (!TextUtils.isEmpty(direction)) {
                                Analytics.logEvent("Theme_Detail_Slide", new String[]{"type", direction});
                            }
                            lastScrollOffset = scrollOffset;
                        }
                        break;
                    default:
                        break;
                }
            }

            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                View childAt;

                if (dy != 0) {
                    hasScrolled = true;
                }
                scrollOffset += dy;

                // Measures lazily, because the preview's height is known only once it is laid out
                // as the first child; if the first child is anything else, the update stops here,
                // though scrollOffset has already moved.
                if (fadeStartOffset == -1 || fadeEndOffset == -1 || fadeRange == -1 || descriptionRow == null) {
                    childAt = recyclerView.getChildAt(0);
                    if (!(childAt instanceof ThemeDetailPreviewView)) {
                        return;
                    }
                    ThemeDetailPreviewView previewView = (ThemeDetailPreviewView) childAt;
                    descriptionRow = previewView.getDescriptionRow();
                    // Example: fadeRange 200 and a preview 1000 px tall give fadeEndOffset 800 and
                    // fadeStartOffset 600, so the bar is clear below 600 and solid white above
                    // 800.
                    fadeRange = DisplayUtils2.dpToPx(64.0f) + DisplayUtils2.getStatusBarHeight(ThemeOnlineActivity.this);
                    fadeEndOffset = previewView.getHeight() - fadeRange;
                    fadeStartOffset = fadeEndOffset - fadeRange;
                }
                // Before the fade band: expanded header, with only the full back button shown and
                // fully opaque.
                if (scrollOffset < fadeStartOffset) {
                    titleBar.setBackgroundColor(Color.TRANSPARENT);
                    titleText.setAlpha(0.0f);
                    setStatusBarAlpha(0.0f);

                    if (backButton.getVisibility() == View.GONE) {
                        backButton.setVisibility(View.VISIBLE);
                    }
                    if (collapsedBackButton.getVisibility() == View.VISIBLE) {
                        collapsedBackButton.setVisibility(View.GONE);
                    }
                    if (shadowView.getVisibility() == View.VISIBLE) {
                        shadowView.setVisibility(View.GONE);
                    }
                    backButton.setAlpha(1.0f);
                    descriptionRow.setAlpha(1.0f);
                } else if (scrollOffset > fadeEndOffset) {
                    titleBar.setBackgroundColor(Color.WHITE);
                    titleText.setAlpha(1.0f);
                    setStatusBarAlpha(1.0f);

                    if (backButton.getVisibility() == View.VISIBLE) {
                        backButton.setVisibility(View.GONE);
                    }
                    if (collapsedBackButton.getVisibility() == View.GONE) {
                        collapsedBackButton.setVisibility(View.VISIBLE);
                    }
                    if (shadowView.getVisibility() == View.GONE) {
                        shadowView.setVisibility(View.VISIBLE);
                    }
                    collapsedBackButton.setAlpha(1.0f);
                } else {

                    // Inside the fade band both back buttons are visible and cross-fade against
                    // each other.
                    if (backButton.getVisibility() == View.GONE) {
                        backButton.setVisibility(View.VISIBLE);
                    }
                    if (shadowView.getVisibility() == View.VISIBLE) {
                        shadowView.setVisibility(View.GONE);
                    }
                    if (collapsedBackButton.getVisibility() == View.GONE) {
                        collapsedBackButton.setVisibility(View.VISIBLE);
                    }

                    // ratio goes from 0 to 1 across the band; in the example above, scrollOffset
                    // 700 gives 0.5 and a bar alpha of 127.
                    float ratio = ((float) (scrollOffset - fadeStartOffset)) / ((float) fadeRange);
                    titleBar.setBackgroundColor(Color.argb((int) (255.0f * ratio), 255, 255, 255));
                    collapsedBackButton.setAlpha(ratio);
                    titleText.setAlpha(ratio);
                    setStatusBarAlpha(ratio);
                    backButton.setAlpha(1.0f - ratio);
                    descriptionRow.setAlpha(1.0f - ratio);
                }
            }
        });

        launchIntent = getIntent();
        String stringExtra = launchIntent.getStringExtra("from");
        if (!TextUtils.isEmpty(stringExtra)) {
            Analytics.logEvent("Theme_Detail_Display", new String[]{"type", stringExtra});
        }
        returnToThemeNew = launchIntent.getBooleanExtra("return_to_theme_new", false);
        stringExtra = launchIntent.getStringExtra("theme_package");
        if (!TextUtils.isEmpty(stringExtra)) {
            themeInfo = ThemeRepository.getTheme(stringExtra);
        }
        // With no package extra or no theme found, the grid stays empty; an unavailable theme
        // closes the screen at once.
        if (themeInfo != null) {
            if (!themeInfo.available) {
                finish();
            } else {
                int size;
                titleText.setText(themeInfo.name);
                // Each entry carries a kind tag: 1 for the theme itself, 2 for a heading string, 0
                // for each related theme, and 3 for a final entry holding 0.
                List<ValueHolder> items = new ArrayList();
                items.add(new ValueHolder(themeInfo, 1));
                items.add(new ValueHolder(getResources().getString(R.string.a7m), 2));
                List<ThemeItem> relatedThemes = ThemeRepository.getRelatedThemes(themeInfo);
                // Trim so the grid of three columns has only full rows
                int remainder = relatedThemes.size() % 3;
                // Example: 8 related themes leave remainder 2, so the last two are removed and 6
                // remain. This changes the list that the repository returned.
                for (size = 0; size < remainder; size++) {
                    relatedThemes.remove(relatedThemes.size() - 1);
                }
                for (ThemeItem themeItem : relatedThemes) {
                    items.add(new ValueHolder(themeItem, 0));
                }
                items.add(new ValueHolder(Integer.valueOf(0), 3));
                adapter.setItems(items);
            }
        }
        // Registered here and unregistered in onDestroy.
        screenReceiver = new ScreenStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("unordered_screen_on");
        intentFilter.addAction("unordered_screen_off");
        ReceiverRegistry.register(this, screenReceiver, intentFilter);
        // Stores when the detail screen was last opened, in epoch milliseconds.
        PrefsManager.getInstance(AppContext.instance).putLong("theme_last_open_time", System.currentTimeMillis());
        showInterstitialGift(true, InterstitialGiftBroadcastReceiver.GiftSource.THEME_DETAIL.label);
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (DeviceFlags.isLollipopOrAbove()) {
            FeatureFlags6.setupStatusBar(this);
        }
    }

    /**
     * Tints the status bar with the same white-with-alpha as the title bar so the two fade
     * together; does nothing below Lollipop or when the flag says status bar color is unsupported.
     */
    private void setStatusBarAlpha(float alpha) {
        if (DeviceFlags.isLollipopOrAbove() && FeatureFlags6.statusBarColorSupported) {
            getWindow().setStatusBarColor(Color.argb((int) (255.0f * alpha), 255, 255, 255));
        }
    }

    /**
     * themeInfo is null when the intent named no known theme, and updateButtonState reads from it.
     */
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        super.onServiceConnected(componentName, iBinder);
        if (themeInfo != null) {
            updateButtonState();
            showGuides();
        }
    }

    public void onServiceDisconnected(ComponentName componentName) {
        super.onServiceDisconnected(componentName);
    }

    protected void onResume() {
        super.onResume();
        // Runs only once the service is connected; before that, onServiceConnected does the first
        // update.
        if (connected && themeInfo != null) {
            updateButtonState();
            // Guides are skipped while the keyguard or lock screen is up, yet needsRefresh is
            // still cleared, so they wait for the next screen-off.
            if (!(DeviceStateUtils.isKeyguardLocked2(this) || LockScreenManager.getInstance().isShowing())) {
                if (needsRefresh) {
                    showGuides();
                }
            }
            needsRefresh = false;
        }
    }

    /**
     * Runs only in the OTHER state. Three tasks are queued on the action button at 1.5, 3 and 4.5
     * seconds and run on the UI thread.
     */
    private void showGuides() {
        if (applyState == ApplyState.OTHER) {
            actionButton.postDelayed(new ThemeOnlineRefreshTask(this), 1500);
            actionButton.postDelayed(new ThemeOnlineRetryTask(this), 3000);
            actionButton.postDelayed(new ThemeOnlineReloadTask(this), 4500);
        }
    }

    /**
     * Stores the base class's apply state in applyState, which onClick and showGuides then branch
     * on. OTHER and DEFAULT leave the button clickable with different labels; LOCAL and APPLIED
     * disable it. Selected follows clickable so the color state list matches.
     */
    private void updateButtonState() {
        boolean enabled = true;
        String packageName = themeInfo.packageName;
        applyState = getApplyState(packageName);
        int labelId = R.string.v7;
        switch (applyState) {
            case ApplyState.OTHER:
                break;
            case ApplyState.DEFAULT:
                labelId = R.string.it;
                break;
            case ApplyState.LOCAL:
                labelId = R.string.r7;
                enabled = false;
                break;
            case ApplyState.APPLIED:
                labelId = R.string.q0;
                enabled = false;
                break;
            default:
                break;
        }
        actionButton.setText(getString(labelId));
        actionButton.setClickable(enabled);
        actionButton.setSelected(enabled);
    }

    /**
     * Both back buttons close the screen; only the action button goes on to the state switch.
     */
    public void onClick(View view) {
        String packageName;
        switch (view.getId()) {
            case R.id.a0l:
            case R.id.a0m:
                finish();
                return;
            case R.id.a0n:
                return;
            case R.id.a0o:
                break;
            default:
                return;
        }
        // Acts on the state from the last updateButtonState. OTHER opens the market listing when a
        // package name exists, DEFAULT applies the theme, and every other state does nothing.
        if (themeInfo != null) {
            packageName = themeInfo.packageName;
            switch (applyState) {
                case ApplyState.OTHER:
                    if (!TextUtils.isEmpty(packageName)) {
                        MarketLauncher.openMarket(packageName);
                        Analytics.logEvent("Theme_Detail_BtnClicked", new String[]{"type", "Install now"});
                    }
                    return;
                case ApplyState.DEFAULT:
                    applyTheme(packageName);
                default:
                    return;
            }
        }
    }

    @Override
    public final void applyTheme(String packageName) {
        // Without a service nothing is applied here: bound is set and binding is started instead.
        if (service == null) {
            bound = true;
            bindCustomizeService();
            return;
        }
        bound = false;
        Analytics.logEvent("Theme_Detail_BtnClicked", new String[]{"type", "Apply"});
        super.applyTheme(packageName);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Clears the bitmap cache that the full-screen preview also reads images from.
        BitmapCache.clearBitmaps();
        ReceiverRegistry.unregister(this, screenReceiver);
    }

    public void finish() {
        // Every close path passes here, including both back buttons and the unavailable-theme exit
        // in onCreate, so when asked, the customize screen opens on its first theme tab before
        // this one closes.
        if (returnToThemeNew) {
            Intent intent = CustomizeActivity.createIntent(this, "From AppDrawerPic", 0);
            intent.putExtra("theme_tab", 0);
            startActivity(intent);
        }
        super.finish();
    }

    /**
     * Only screen-off has an effect: it flags the activity so the next onResume shows the guides
     * again, and only when the context given is this activity type.
     */
    static final class ScreenStateReceiver implements IntentHandler {
        private ScreenStateReceiver() {
        }

        @Override
        public final void handleIntent(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "unordered_screen_on":
                    return;
                case "unordered_screen_off":
                    if (context instanceof ThemeOnlineActivity) {
                        ((ThemeOnlineActivity) context).needsRefresh = true;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
