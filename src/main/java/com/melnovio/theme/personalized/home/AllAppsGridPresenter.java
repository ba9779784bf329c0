/*
 * Presents the apps as a RecyclerView grid backed by a VerticalAppList. The constructor builds the
 * model and the adapter, then takes the layout manager and item decoration from the adapter.
 * attachContentView must be called next, because every other method here uses recyclerView.
 * applySpec pushes the column and row counts into the recycler view, adapter and model and sizes
 * the view pools. applyInsets pads the list with scrollbar room on the side that matches the
 * layout direction, and visibility changes schedule or cancel adapter refreshes and ad loading.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsContainerView;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsGridAdapter;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsRecyclerView;

import java.util.ArrayList;

/**
 * Content/Presentation controller for the vertical Apps list.
 */
public final class AllAppsGridPresenter extends AllAppsPresenter implements
    AllAppsRecyclerView.OnRecyclerViewStateChangedListener {

  /**
   * Hides the soft keyboard from the recycler's window on any scroll gesture while the controller
   * given to setView is active; the default scroll result is returned unchanged.
   */
  final class GridKeyboardDismissListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public final boolean onScroll(MotionEvent ev1, MotionEvent ev2, float distanceX,
        float distanceY) {
      if (AllAppsGridPresenter.this.contentView.isActive()) {
        InputMethodManager mgr =
            (InputMethodManager) settings.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
      }
      return super.onScroll(ev1, ev2, distanceX, distanceY);
    }
  }

  final class GridScrollStateListener extends RecyclerView.OnScrollListener {
    @Override
    public final void onScrollStateChanged(RecyclerView view, int newState) {
      // Acts only while the search bar has content: idle (0) calls isCashCenterEnabled, dragging
      // (1) clears the overlay, and settling is ignored.
      if (container.searchBar.hasContent()) {
        if (newState == 0) {
          GiftAnimationController.isCashCenterEnabled();
        } else if (newState == 1) {
          container.clearOverlay();
        }
      }
    }
  }

  AllAppsRecyclerView recyclerView;
  /**
   * Captured when onVisibilityChanged gets false; later read to pick the preload count and to gate
   * the bottom ad.
   */
  boolean canScrollDown;
  DesktopLauncher settings;
  AllAppsContainerView container;
  /**
   * Size of view padding
   */
  private int horizontalPadding;
  private AllAppsGridAdapter gridAdapter;
  public RecyclerView.LayoutManager layoutManager;
  private RecyclerView.ItemDecoration itemDecoration;
  private int verticalPadding;

  public AllAppsGridPresenter(Context context, AllAppsContainerView controller) {
    settings = DesktopLauncher.getLauncher(context);
    container = controller;

    Resources res = context.getResources();

    // Init Data Model
    VerticalAppList appList = new VerticalAppList(context);
    model = appList;

    horizontalPadding = res.getDimensionPixelSize(R.dimen.d1);

    // Init Adapter
    gridAdapter = new AllAppsGridAdapter(settings, appList, container, container);
    // Set after the adapter exists, which links the model back to the adapter that was built from
    // it.
    appList.adapter = gridAdapter;

    // Init Layout Manager
    layoutManager = gridAdapter.layoutManager;
    layoutManager.requestLayout();
    itemDecoration = gridAdapter.itemDecoration;

    verticalPadding = res.getDimensionPixelSize(R.dimen.d5);
  }

  @Override
  public final void focusContent(boolean enabled) {
    if (enabled) {
      recyclerView.requestFocus();
    }
  }

  @Override
  public final void onVisibilityChanged(boolean isVisible) {
    boolean shown = !isVisible;


    // For isVisible false, note whether the list can still scroll down (direction 1) and post the
    // adapter's refresh runnable at 1.5, 3 and 4.5 seconds; for true, remove every pending post of
    // it. A null handler skips both.
    if (shown) {
      canScrollDown = recyclerView.canScrollVertically(1);
      AllAppsGridAdapter adapter = this.gridAdapter;
      if (adapter.handler != null) {
        adapter.handler.postDelayed(adapter.refreshRunnable, 1500L);
        adapter.handler.postDelayed(adapter.refreshRunnable, 3000L);
        adapter.handler.postDelayed(adapter.refreshRunnable, 4500L);
      }
    } else {
      AllAppsGridAdapter adapter = this.gridAdapter;
      if (adapter.handler != null) {
        adapter.handler.removeCallbacks(adapter.refreshRunnable);
      }
    }

    boolean showLater = shown;
    // Runs later on the recycler view's queue and reads canScrollDown at that time: false loads
    // the top ad, while true calls preloadAds with 2 if the list could scroll down, else 1.
    recyclerView.post(() -> {
      if (showLater) {
        model.loadTopAd();
      } else {
        AppDrawerDataBase.preloadAds(canScrollDown ? 2 : 1);
      }
    });
  }

  @Override
  final void applySpec(DeviceProfile grid) {
    // Caching the counts here lets updateLayout skip this method until the profile's columns or
    // rows change.
    cachedColumns = grid.columns;
    this.cachedRows = grid.rows;

    PlaceholderListener callback = new PlaceholderListener();

    final AllAppsRecyclerView recyclerView = this.recyclerView;
    recyclerView.columnCount = cachedColumns;
    RecyclerView.RecycledViewPool pool = recyclerView.getRecycledViewPool();
    // Rows that fit on screen. For example, height 1800 and cell height 200 give 9, so with 5
    // columns view type 1 keeps 45 recycled views, type 2 keeps 10 and type 0 keeps 9.
    int predictionRowCount = (int) Math.ceil(grid.availableHeight / grid.cellHeight);

    // Limit the recycled views kept per view type
    pool.setMaxRecycledViews(3, 1);
    pool.setMaxRecycledViews(1, recyclerView.columnCount * predictionRowCount);
    pool.setMaxRecycledViews(2, recyclerView.columnCount * 2);
    pool.setMaxRecycledViews(6, 1);
    pool.setMaxRecycledViews(4, 1);
    pool.setMaxRecycledViews(5, 1);
    pool.setMaxRecycledViews(0, predictionRowCount);
    pool.setMaxRecycledViews(7, 1);

    RecentAppsManager recentApps = AppEnvironment.getInstance().recentApps;
    if (recentApps != null) {
      recentApps.loadRecentApps();
    }

    AllAppsGridAdapter gridAdapter = this.gridAdapter;
    // One column count drives the adapter, its layout manager's span count and the model.
    final int columnCount = gridAdapter.columnCount = cachedColumns;
    gridAdapter.layoutManager.setSpanCount(columnCount);
    VerticalAppList model = (VerticalAppList) this.model;
    int rowCount = cachedRows;
    model.columnCount = columnCount;
    model.predictionRows = rowCount;
    model.marker = callback;
    // Called only after the model's column count, row count and marker are set.
    model.onDataChanged();
  }

  @Override
  public final void applyInsets(Rect insets) {
    AllAppsRecyclerView recyclerView = this.recyclerView;
    Rect padding = insets;
    recyclerView.applyInsets(padding);

    // The side away from the scrollbar gets at least the scrollbar width; for example, padding 16
    // and scrollbar 24 give 24.
    final int horizontalPadding = Math.max(this.horizontalPadding,
        recyclerView.getMaxScrollbarWidth());
    gridAdapter.padding.set(padding);

    final int verticalPadding = this.verticalPadding;
    // Left-to-right puts the computed padding on the left and the scrollbar width on the right,
    // and right-to-left swaps them. For example, insets left 0 and right 48 with padding 24 and
    // scrollbar 24 give left 24 and right 72.
    if (!DisplayUtils2.isRtl()) {
      recyclerView.setPadding(padding.left + horizontalPadding, verticalPadding,
          padding.right + recyclerView.getMaxScrollbarWidth(),
          verticalPadding);
    } else {
      recyclerView.setPadding(padding.left + recyclerView.getMaxScrollbarWidth(),
          verticalPadding, padding.right + horizontalPadding, verticalPadding);
    }
  }

  @Override
  public final void scrollToTop() {
    recyclerView.clearScroll();
    recyclerView.scrollToPosition(0);
  }

  @Override
  public final void clearItems() {
    super.clearItems();

    // Resets the adapter's search query along with the allowed list, then returns to the top.
    gridAdapter.searchQuery = "";
    recyclerView.resetItems();
    recyclerView.scrollToPosition(0);
  }

  @Override
  public final void setSearchResults(String filterResult, ArrayList<ItemInfo> searchResults) {
    super.setSearchResults(filterResult, searchResults);
    gridAdapter.searchQuery = filterResult;
    recyclerView.scrollToPosition(0);
  }

  @Override
  public final void clearSearchResults() {
    super.clearSearchResults();
    recyclerView.clearSearch();
    recyclerView.scrollToPosition(0);
  }

  @Override
  public final void attachContentView(View contentView) {
    // Checked before any field is written, so a wrong view leaves the presenter unchanged.
    if (!(contentView instanceof AllAppsRecyclerView)) {
      throw new IllegalArgumentException("Content view must be instance of AllAppsRecyclerView");
    }

    recyclerView = (AllAppsRecyclerView) contentView;
    recyclerView.setApps((VerticalAppList) model);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(gridAdapter);
    recyclerView.setHasFixedSize(true);

    recyclerView.setOnLaunchSearchResultListener(container);
    recyclerView.setOnRecyclerViewStateChangedListener(this);

    recyclerView.addOnScrollListener(new ScrollDirectionListener(SlideUpTrigger.INSTANCE,
        SlideDownTrigger.INSTANCE));

    // When scrolling stops and the list cannot go further down, this logs the bottom-reached
    // event; a bottom ad loads only if canScrollDown was true at its last capture.
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public final void onScrollStateChanged(RecyclerView view, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(1)) {
          Analytics.logEvent("AppDrawer_BottomReached", new String[]{"Type", "Vertical"});
          if (canScrollDown) {
            model.loadBottomAd();
          }
        }
      }
    });

    // Scroll state listener
    recyclerView.addOnScrollListener(new GridScrollStateListener());

    // Keyboard collapse gesture
    recyclerView.setAllAppsGestureListener(new GridKeyboardDismissListener());

    if (itemDecoration != null) {
      recyclerView.addItemDecoration(itemDecoration);
    }
  }

  @Override
  public final void release() {
    super.release();
  }

  @Override
  public final void setCellWidth(int cellWidth) {
    // The width becomes both the padding base for the next applyInsets and the adapter's item
    // width. notifyDataSetChanged rebinds all items, but the current padding stays until
    // applyInsets runs again.
    horizontalPadding = cellWidth;
    AllAppsGridAdapter gridAdapter = this.gridAdapter;
    int cellWidthOrDefault = cellWidth;
    gridAdapter.itemWidth = cellWidthOrDefault;
    gridAdapter.notifyDataSetChanged();
  }

  @Override
  public final void onTap() {
    container.clearOverlay();
  }

  @Override
  public final void onScrollEnd() {
    if (container.searchBar.hasContent()) {
      GiftAnimationController.isCashCenterEnabled();
    }
  }
}
