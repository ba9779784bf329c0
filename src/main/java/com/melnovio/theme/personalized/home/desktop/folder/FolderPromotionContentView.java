/*
 * Shows a promotional grid of themes that are not yet installed, optionally with a native ad row
 * spanning the top. An integer state moves from 0 (empty) to 1 (apps only) through advanceState,
 * and to 2 (ad plus apps) through replaceWithAd, which may be called whenever a new ad arrives.
 * Both paths end in populateApps, which either rebinds existing BubbleTextView cells or adds new
 * ones below any rows reserved for the ad. Tapping an app cell opens the theme online and records
 * analytics under the "Folder" source.
 */
package com.melnovio.theme.personalized.home.desktop.folder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ListStream;
import com.melnovio.theme.personalized.home.Mapper;
import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.desktop.CellLayout;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.DesktopLauncher;
import com.melnovio.theme.personalized.home.AdViewTag;
import com.melnovio.theme.personalized.home.ViewCollector;
import com.melnovio.theme.personalized.home.PopulateFlag;
import com.melnovio.theme.personalized.home.TraceUtil;
import com.melnovio.theme.personalized.home.ThemePromotionConfig;
import com.melnovio.theme.personalized.home.PromotionItem;
import com.melnovio.theme.personalized.home.ThemeEntryTracker;
import com.melnovio.theme.personalized.home.DisplayUtils;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.AdItem;
import com.melnovio.theme.personalized.home.AdContainerView;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;

public class FolderPromotionContentView extends CellLayout implements View.OnClickListener {
    private DesktopLauncher launcher;
    private Drawable defaultIcon;

    public FolderPromotionContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = DesktopLauncher.getLauncher(context);
        defaultIcon = ContextCompat.getDrawable(context, R.drawable.a1f);
        // Four columns by five rows; populateApps sizes its item limit and cell positions to this
        // grid.
        setGridSize(4, 5);
    }

    // 0: nothing shown yet, 1: apps only, 2: ad row shown above the apps
    int state = 0;

    /**
     * Fills the grid with apps only when no ad is shown; once state is 2 it does nothing, so a
     * later refresh never pushes out the ad row.
     */
    final void advanceState() {
        switch (state) {
            case 0:
                populateApps(0);
                state = 1;
                break;
            case 1:
                // Repeated calls in state 1 rebind the existing cells with the latest rotated
                // promotion list instead of adding duplicates.
                populateApps(0);
                break;
            case 2:
                break;
        }
    }

    /**
     * Puts an ad in row 0 from any state and always leaves the state at 2, so every later
     * advanceState call is ignored.
     */
    final void replaceWithAd(AdItem adItem) {
        switch (state) {
            case 0:
                addAdView(adItem);
                // Passing 1 reserves the first row for the ad, so apps start at row 1 and at most
                // 16 are shown.
                populateApps(1);
                break;
            case 1: {
                List<View> pausedViews = new ArrayList<>(4);
                // Collects children through ViewCollector, then removes them in a separate loop so
                // the child list is not changed while it is being walked.
                mapOverChildren(new ViewCollector(this, pausedViews));
                for (View view : pausedViews) {
                    removeViewInLayout(view);
                }
                requestLayout();
                addAdView(adItem);
                break;
            }
            case 2:
                // In state 2 the child that mapOverChildren returns for AdViewTag.INSTANCE is
                // removed before the new ad is added, so only one ad row exists at a time.
                View view = mapOverChildren(AdViewTag.INSTANCE);
                removeViewInLayout(view);
                addAdView(adItem);
                break;
        }
        state = 2;
    }

    // count is the number of rows reserved above the apps for the ad
    private void populateApps(int count) {
        TraceUtil.beginTrace("FolderPromotionContentView#populateApps");
        // Passed to rotateItems with three config keys; it is separate from the display limit
        // applied below.
        final int number = 8;
        try {
            // With no reserved rows, any non-app child is treated as an ad; the scan runs from the
            // end and removes only the first one found.
            if (count == 0) {
                for (int i = childContainer.getChildCount() - 1; i >= 0; i--) {
                    View view = childContainer.getChildAt(i);
                    if (!(view instanceof BubbleTextView)) {
                        // Ad View
                        childContainer.removeViewAt(i);
                        // Applied after the removal so the remaining children are updated before
                        // the layout request.
                        mapOverChildren(PopulateFlag.INSTANCE);
                        requestLayout();
                        break;
                    }
                }
            }
            List<PromotionItem> promotionItems = new ArrayList<>();
            ThemePromotionConfig appDrawerFolder = launcher.getAppDrawerFolder();
            promotionItems.addAll(appDrawerFolder.items);
            ThemePromotionConfig.rotateItems(promotionItems, "theme_folder_theme_promotions_all_steps", "theme_folder_theme_promotions_over_count", "theme_folder_theme_promotions_show_times", number);
            int childCount = childContainer.getChildCount();
            // -1 means no existing cells are reused and every item gets a new view.
            int skipCount = -1;
            if (count > 0 && childCount - 1 > 0) {
                // When an ad occupies child 0, app cells start at index 1; otherwise one is taken
                // off childCount, so the last existing child is not reused.
                if (!(childContainer.getChildAt(0) instanceof BubbleTextView)) {
                    // first view is the ad view, app views start from the second one
                    skipCount = 1;
                } else {
                    childCount--;
                    skipCount = 0;
                }
            } else if (count == 0 && childCount > 0) {
                skipCount = 0;
            }
            // Only landingType 0 counts as the theme-store case; the flag is handed to every cell
            // it binds.
            boolean isThemeStoreLanguage = appDrawerFolder.landingType == 0;
            int finalSkipCount = skipCount;
            int finalI = childCount;
            boolean finalIsThemeStoreLanguage = isThemeStoreLanguage;
            // Skips installed packages and caps the list at the free rows times four: 20 items
            // with no ad, 16 with one ad row.
            ListStream.of(promotionItems).filter((Mapper<PromotionItem>) item -> !DisplayUtils.isPackageInstalled(item.packageName)).limit((5 - count) * 4).forEachIndexed((index, applicationItem) -> {
                // Reuses the child at skipCount plus index while one exists; for example with
                // skipCount 1 and childCount 5, indexes 0 to 3 rebind children 1 to 4 and index 4
                // adds a new view.
                if (finalSkipCount != -1 && finalSkipCount + index < finalI) {
                    View view = childContainer.getChildAt(finalSkipCount + index);
                    if (view instanceof BubbleTextView) {
                        ((BubbleTextView) view).applyFromPromotionItem(applicationItem, finalIsThemeStoreLanguage, false);
                    } else {
                        addAppView(applicationItem, finalIsThemeStoreLanguage, index, count);
                    }
                } else {
                    addAppView(applicationItem, finalIsThemeStoreLanguage, index, count);
                }
            });
        } finally {
            TraceUtil.endTrace();
        }
    }

    private void addAdView(AdItem adItem) {
        // Inflated with attachToRoot false so it can be wrapped in AdContainerView before being
        // placed in the grid.
        ViewGroup adLayout = (ViewGroup) launcher.getLayoutInflater().inflate(R.layout.jl, this, false);
        AdContainerView adContainerView = new AdContainerView(launcher);
        adContainerView.setContentView(adLayout);

        AcbNativeAdIconView nativeAdIconView = (AcbNativeAdIconView) adLayout.findViewById(R.id.alp);
        // Requests a 47 dp square icon, with defaultIcon shown until the ad image loads.
        nativeAdIconView.setTargetSizePX(DisplayUtils2.dpToPx(47.0F), DisplayUtils2.dpToPx(47.0F));
        nativeAdIconView.setDefaultIcon(defaultIcon);
        adContainerView.setAdIconView(nativeAdIconView);

        adContainerView.setAdTitleView((TextView) adLayout.findViewById(R.id.alr));
        adContainerView.setAdBodyView((TextView) adLayout.findViewById(R.id.als));
        adContainerView.setAdActionView(adLayout.findViewById(R.id.alq));
        adContainerView.setAdChoiceView((ViewGroup) adLayout.findViewById(R.id.alt));

        adContainerView.fillAdSimple(adItem);
        // Cancels any running animation first so the fade always starts from alpha 0 and lasts 250
        // ms.
        adContainerView.animate().cancel();
        adContainerView.setAlpha(0);
        adContainerView.animate().alpha(1f).setDuration(250L).start();
        // Spans all four columns of row 0.
        addViewToCell(adContainerView, -1, -1, new CellLayout.LayoutParams(0, 0, 4, 1), false);
    }

    public static final boolean isAdView(View view) {
        // Identifies an ad view by its tag holding an AdItem; null views are not ad views.
        return view != null && view.getTag() instanceof AdItem;
    }

    /**
     * Moves a view up one row by decrementing its cellY; null is ignored, and the result is always
     * false.
     */
    public static final boolean decrementRow(View view) {
        if (view != null) {
            ((CellLayout.LayoutParams) view.getLayoutParams()).cellY--;
        }
        return false;
    }

    private void addAppView(PromotionItem item, boolean isThemeStoreLanguage, int index, int count) {
        BubbleTextView bubbleTextView = (BubbleTextView) launcher.getLayoutInflater().inflate(R.layout.ei, this, false);
        bubbleTextView.applyFromPromotionItem(item, isThemeStoreLanguage, false);
        bubbleTextView.setTextColor(ContextCompat.getColor(launcher, android.R.color.white));
        bubbleTextView.setOnClickListener(this);

        // Row-major placement offset by the reserved rows: index 6 with count 1 lands at column 2,
        // row 2.
        CellLayout.LayoutParams params = new CellLayout.LayoutParams(index % 4, (index / 4) + count, 1, 1);
        params.lockedToCell = true;
        addViewToCell(bubbleTextView, -1, -1, params, false);
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a PromotionItem react, so taps on the ad row are left to the ad
        // container.
        if (v.getTag() instanceof PromotionItem) {
            PromotionItem info = (PromotionItem) v.getTag();
            launcher.openThemeOnline(v, "Folder");
            Analytics.logEvent("Theme_SmartFolder_Clicked");
            ThemeEntryTracker.trackEntry(info.packageName, "Folder");
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches this view, so it never falls through to the views
        // behind it.
        return true;
    }
}
