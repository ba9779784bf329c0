package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * The home screen's sizes for one orientation (GridSpec): the workspace grid from GridProfile, the
 * icon, label and cell sizes in pixels, and the drawer's columns. applyTo sizes the launcher's
 * hotseat and workspace to them.
 */
public class DeviceProfile {

    public final GridProfile info;
    public final boolean isLandscape;
    public final boolean isLargeScreen;
    public final int widthPx;
    public final int heightPx;
    public final int availableWidthPx;
    public final int availableHeight;
    public int iconSizePx;
    public final int iconSize;
    public final int defaultIconSizePx;
    public final int labelTextSize;
    public final int labelGap;
    public final int cellHeight;
    /** The drawer's grid. */
    public final int columns;
    public final int rows;
    public int allAppsNumCols;
    public int allAppsNumPredictiveCols;
    public final int hideAppsColumns;
    public final int folderIconSize;
    public final int hotseatHeight;
    public final int searchBarMargin;
    /** The menu panel's extent, measured once it is laid out. */
    public int menuPanelSize;

    public DeviceProfile(Context context, GridProfile info, Point smallestSize, Point largestSize,
                         int width, int height, boolean isLandscape) {
        this.info = info;
        this.isLandscape = isLandscape;
        widthPx = width;
        heightPx = height;
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        isLargeScreen = Math.min(smallestSize.x, smallestSize.y) / dm.density >= 600;
        availableWidthPx = isLandscape ? largestSize.x : smallestSize.x;
        availableHeight = isLandscape ? smallestSize.y : largestSize.y;
        defaultIconSizePx = px(dm, 48);
        iconSizePx = info.cellWidthPx > 0 ? Math.min(info.cellWidthPx, px(dm, 60)) : defaultIconSizePx;
        iconSize = iconSizePx;
        labelTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm);
        labelGap = px(dm, 4);
        cellHeight = iconSizePx + labelGap + labelTextSize * 2;
        allAppsNumCols = Math.max(4, info.columns);
        allAppsNumPredictiveCols = allAppsNumCols;
        hideAppsColumns = allAppsNumCols;
        columns = allAppsNumCols;
        rows = Math.max(1, availableHeight / Math.max(1, cellHeight));
        folderIconSize = iconSizePx;
        hotseatHeight = cellHeight;
        searchBarMargin = px(dm, 8);
    }

    static int px(DisplayMetrics dm, int dp) {
        return Math.round(dp * dm.density);
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    /** Small phones (width under 360 dp) get the compact drop-target bar. */
    public boolean isCompact() {
        return widthPx < px(Resources.getSystem().getDisplayMetrics(), 360);
    }

    public boolean shouldAnimate() {
        return !isLargeScreen;
    }

    /**
     * The hotseat (R.id.e6) takes the hotseat height at the bottom; the workspace (R.id.ea) spans
     * the screen, its pages padded 16 dp above the hotseat and 24 dp below the top or, while the
     * search bar shows, below the bar (a full-screen page takes the padding too). The launcher is
     * portrait only, so the hotseat is never vertical.
     */
    public void applyTo(Activity launcher, boolean notifyListeners) {
        View hotseat = launcher.findViewById(R.id.e6);
        if (hotseat != null) {
            ViewGroup.LayoutParams lp = hotseat.getLayoutParams();
            lp.height = hotseatHeight;
            hotseat.setLayoutParams(lp);
        }
        View workspace = launcher.findViewById(R.id.ea);
        if (workspace != null) {
            View bar = ((DesktopLauncher) launcher).dropTargetBar == null ? null : ((DesktopLauncher) launcher).dropTargetBar.getNormalView();
            int top = bar == null || bar.getVisibility() != View.VISIBLE ? 0
                    : bar.getLayoutParams().height + ((ViewGroup.MarginLayoutParams) bar.getLayoutParams()).topMargin;
            DisplayMetrics dm = launcher.getResources().getDisplayMetrics();
            workspace.setPadding(0, px(dm, 24) + top, 0, px(dm, 16) + hotseatHeight);
        }
    }

    /** Lays the views out again after the search bar came or went. */
    public void relayout(Activity launcher, boolean notifyListeners) {
        applyTo(launcher, notifyListeners);
    }
}
