/*
 * Hosts the full-screen search layout as one launcher state and drives its life through the
 * LauncherStateHandler callbacks. setParams inflates a fresh SearchLayout and copies the hint,
 * immediate-search and from-top flags into it; setVisible then resets that layout and animates its
 * panel in from above or below the screen while fading the content in, recording statistics and
 * optionally running the search when the animation ends. setEnabled hides and clears the layout,
 * restarts the bar's trending loop and switches back to the workspace. In that switch callback it
 * drops the layout if reset ran and sends an interstitial broadcast if isAvailable was called.
 * setParams must therefore run before setVisible.
 */
package com.melnovio.theme.personalized.home.desktop.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.GuideManager;
import com.melnovio.theme.personalized.home.InsetsFrameLayout;
import com.melnovio.theme.personalized.home.LauncherStateHandler;
import com.melnovio.theme.personalized.home.PageTracker;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SearchPrefs;
import com.melnovio.theme.personalized.home.StatusBarUtils;
import com.melnovio.theme.personalized.home.ad.InterstitialGiftBroadcastReceiver;

import java.util.Map;

public class SearchLayoutContainer extends InsetsFrameLayout implements LauncherStateHandler {
    public SearchLayout searchLayout;
    DesktopLauncher hostActivity;
    /**
     * Set by setParams, cleared by reset; read in the workspace-switch callback to decide whether
     * to discard the inflated layout.
     */
    private boolean layoutReady;
    /**
     * Cleared by setParams and set by isAvailable; when true at close, setEnabled's callback sends
     * the gift broadcast.
     */
    private boolean showInterstitial;

    public SearchLayoutContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostActivity = DesktopLauncher.getLauncher(context);
    }

    @Override
    public final void setParams(Map<String, Object> params) {
        layoutReady = true;
        // Only one SearchLayout child exists at a time. The previous instance, or null on first
        // call, is passed as root only for layout params, since attachToRoot is false.
        removeAllViews();
        searchLayout = (SearchLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.rd, searchLayout, false);
        addView(searchLayout);
        showInterstitial = false;

        SearchLayout view = searchLayout;
        // The hint may be null here; setVisible replaces null with "".
        String searchHint = (String) params.get("searching.string");
        // A missing key reads as false; a present value must be a Boolean or the cast throws.
        boolean immediate = params.get("search.immediately.after.anim") != null
                && (((Boolean) params.get("search.immediately.after.anim")).booleanValue());
        boolean fromTop = params.get("from.top") != null
                && (((Boolean) params.get("from.top")).booleanValue());

        view.searchHint = searchHint;
        view.immediateAnim = immediate;
        view.fromTop = fromTop;
    }

    @Override
    public final void setVisible(boolean fromStateChange) {
        setVisibility(View.VISIBLE);
        SearchLayout view = searchLayout;
        // Null hint becomes "", so the later "search_bar" check and setHint never see null.
        view.searchHint = view.searchHint != null ? view.searchHint : "";
        String searchHint = view.searchHint;
        boolean immediate2 = view.immediateAnim;
        boolean fromTop = view.fromTop;
        PrefsManager prefs;
        ObjectAnimator fadeIn;
        ObjectAnimator slideIn;
        AnimatorSet set;
        view.state = SearchLayout.State.INITIAL;
        view.setStatusBarStatus(true);
        view.contentView.setAlpha(0f);

        if (fromTop) {
            // The panel starts one screen height away: with a 1920 px screen it sits at -1920
            // (above) or 1920 (below) and slides to 0.
            view.panelView.setTranslationY((float) (DisplayUtils2.getScreenHeight(view.getContext()) * -1));
        } else {
            view.panelView.setTranslationY((float) DisplayUtils2.getScreenHeight(view.getContext()));
        }

        // The web view is resumed but kept invisible; setEnabled pauses it again on close.
        if (view.webView != null) {
            view.webView.setVisibility(View.INVISIBLE);
            view.webView.onResume();
            view.webView.resumeTimers();
        }

        view.recyclerView.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);

        // The open is recorded and the gesture count incremented before any animation runs, so
        // they count even if the animation is interrupted.
        prefs = PrefsManager.getPrefs(AppContext.DEFAULT);
        prefs.putBoolean("search_opened", true);
        SearchPrefs.incrementSearchGestureCount();

        view.searchInput.setHint(searchHint);
        fadeIn = ObjectAnimator.ofFloat(view.contentView, View.ALPHA, 1.0f);
        // Timing from the bottom: slide runs 100–350 ms, fade 250–600 ms. From the top: fade runs
        // 0–350 ms, slide 250–500 ms.
        if (!fromTop) {
            fadeIn.setStartDelay(250);
        }
        fadeIn.setDuration(350);
        slideIn = ObjectAnimator.ofFloat(view.panelView, View.TRANSLATION_Y, 0.0f);
        slideIn.setInterpolator(new DecelerateInterpolator());
        if (fromTop) {
            slideIn.setStartDelay(250);
        } else {
            slideIn.setStartDelay(100);
        }
        slideIn.setDuration(250);
        set = new AnimatorSet();
        set.playTogether(new Animator[]{fadeIn, slideIn});
        final boolean finalImmediate = immediate2;
        final String finalSearchHint = searchHint;
        set.addListener(new AnimatorListenerAdapter() {
            public final void onAnimationStart(Animator animation) {
                view.panelView.setVisibility(View.VISIBLE);
                view.recyclerView.setTrendingWordIndex(0);
            }

            public final void onAnimationEnd(Animator animation) {
                boolean fromSearchBar = false;
                if (Build.VERSION.SDK_INT >= 19) {
                    view.bottomBar.setVisibility(View.VISIBLE);
                }
                PrefsManager statPrefs = PrefsManager.getPrefs(AppContext.STATISTICS);
                // An immediate search counts as not showing the keyboard on start; otherwise the
                // keyboard-on-start preference decides.
                boolean isInAppDock = finalImmediate ? false : SearchPrefs.isShowKeyboardOnStart();
                // Only the exact hint "search_bar" marks the open as coming from the search bar in
                // the statistics.
                if ("search_bar".equals(finalSearchHint)) {
                    fromSearchBar = true;
                }
                statPrefs.setSwipeSearchStatistics(isInAppDock, fromSearchBar);
                // Start time stored on the layout for its later reporting, together with the
                // showTimer flag.
                view.reportTimer = System.currentTimeMillis();
                view.showTimer = true;
                // Opened to search at once (a trending word from the bar's icon, a spoken query).
                if (finalImmediate) {
                    view.search(finalSearchHint);
                }
            }
        });
        set.start();
    }

    @Override
    public final void start() {
        SearchLayout view = searchLayout;
        // When a game was opened from search, returning here logs the back-from-game show event
        // once and marks it logged.
        PageTracker.track("V-UsefulFeature");
        view.prefs = PrefsManager.getPrefs(AppContext.SEARCH);
        if (view.prefs.getBoolean("gameIsOpenFromSearch", false)) {
            Analytics.logEvent("Search_BackFromGame_Show", true);
            view.prefs.putBoolean("hasLogFlurry", true);
        }
    }

    @Override
    public final void setActive(boolean fromStateChange) {
        // Activation is a static call on SearchLayout and does not depend on the current instance.
        SearchLayout.activate();
    }

    @Override
    public void setLayoutBottom(Rect bottom) {
        // Only the rect's top and bottom become vertical padding; horizontal padding is always
        // zero.
        setPadding(0, bottom.top, 0, bottom.bottom);
    }

    @Override
    public final void setEnabled(boolean fromStateChange) {
        // Despite its name this hides the search state, whatever the argument; it undoes what
        // setVisible set up.
        setVisibility(View.GONE);
        StatusBarUtils.setNavigationBarColor2(hostActivity, Color.TRANSPARENT);
        SearchLayout view = searchLayout;
        view.setStatusBarStatus(false);
        view.hideKeyboard();
        view.setVisibility(View.GONE);
        view.state = SearchLayout.State.HIDE;
        if (view.searchPopup != null) {
            view.searchPopup.dismiss();
        }
        view.suggestionView.clear();
        view.searchInput.setText("");
        view.recyclerView.clearResults();
        // The home search bar resumes rotating words as soon as search closes.
        view.searchBar.startTrending();
        view.recyclerView.setTrendingWordIndex(0);
        view.bottomBar.setVisibility(View.GONE);
        if (view.webView != null) {
            view.webView.onPause();
            view.webView.pauseTimers();
            view.webView.setVisibility(View.INVISIBLE);
        }
        if (view.shadowView != null) {
            view.shadowView.setVisibility(View.INVISIBLE);
        }
        view.keyboardShown = false;
        view.recyclerView.setVisibility(View.GONE);
        view.searchBar.clearAnimation();
        view.searchBar.setVisibility(View.GONE);
        view.suggestionView.setVisibility(View.INVISIBLE);
        view.dividerView.setVisibility(View.INVISIBLE);
        GuideManager.getInstance().show(view.guideTarget, GuideManager.GuideType.SEARCH_BAR_GUIDE, new Object[0]);
        // On a destroyed activity the callback never runs, so the layout is kept and no gift
        // broadcast is sent.
        if (!this.hostActivity.isDestroyed()) {
            this.hostActivity.workspace.setEnableScroll(true);
            this.hostActivity.switchToWorkspace(-1, true, new Runnable() {
                @Override
                public final void run() {
                    hostActivity.alertHelper.finishView(true, SearchLayoutContainer.this);
                    // After reset the layout is discarded, and the next setParams inflates a new
                    // one.
                    if (!layoutReady) {
                        removeAllViews();
                        searchLayout = null;
                    }
                    if (showInterstitial) {
                        InterstitialGiftBroadcastReceiver.sendGiftBroadcast(getContext(), true, InterstitialGiftBroadcastReceiver.GiftSource.SEARCH.label);
                    }
                }
            });
        }
    }

    @Override
    public final void reset() {
        layoutReady = false;
        SearchLayout.clearState();
    }

    @Override
    public final boolean isEqualTo(LauncherStateHandler handler) {
        // Reports equality only with a null handler; any non-null handler is treated as different.
        return handler == null;
    }

    @Override
    public final boolean isAvailable() {
        // Side effect: the next close will send the gift broadcast. searchLayout must be non-null
        // here, or this throws.
        showInterstitial = true;
        return searchLayout.canShow();
    }

    @Override
    public String getDescription() {
        return "SearchLayoutContainer";
    }
}
