/*
 * Presents the apps as a paged view backed by a HorizontalAppList created in the constructor.
 * attachContentView must run first: it stores the paged view used for focus, scrolling and
 * visibility handling, and registers the container and this presenter as its listeners. It also
 * hands the model a back reference and sort settings. Clearing items or search results returns to
 * page 0, while spec, insets and cell width are ignored.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsContainerView;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsPagedView;

import java.util.ArrayList;

/**
 * Content/Presentation controller for the paged Apps list.
 */
public final class AllAppsPagedPresenter extends AllAppsPresenter
    implements AllAppsPagedView.OnStateChangeListener {

  /**
   * Hides the soft keyboard on any scroll gesture while the view controller set through setView is
   * active, then keeps the default scroll result.
   */
  final class PagedKeyboardDismissListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      if (AllAppsPagedPresenter.this.contentView.isActive()) {
        InputMethodManager mgr =
            (InputMethodManager) settings.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(pagedView.getWindowToken(), 0);
      }

      return super.onScroll(e1, e2, distanceX, distanceY);
    }
  }

  AllAppsPagedView pagedView;
  DesktopLauncher settings;
  private AllAppsContainerView container;

  /**
   * Only the model is built here; the view arrives later in attachContentView.
   */
  public AllAppsPagedPresenter(Context context, AllAppsContainerView controller) {
    settings = DesktopLauncher.getLauncher(context);
    container = controller;

    // Init Data Model
    model = new HorizontalAppList();
  }

  @Override
  public final void focusContent(boolean enabled) {
    if (enabled) {
      pagedView.requestFocus();
    }
  }

  @Override
  final void applySpec(DeviceProfile grid) {
  }

  @Override
  public final void applyInsets(Rect insets) {
  }

  @Override
  public final void clearItems() {
    super.clearItems();
    scrollToTop();
  }

  @Override
  public final void setSearchResults(String filterResult, ArrayList<ItemInfo> searchResults) {
    super.setSearchResults(filterResult, searchResults);
    scrollToTop();
  }

  @Override
  public final void clearSearchResults() {
    super.clearSearchResults();
    scrollToTop();
  }

  @Override
  public final void scrollToTop() {
    pagedView.setCurrentItem(0);
  }

  @Override
  public final void attachContentView(View contentView) {
    // Unlike the grid presenter, a view that is not an AllAppsPagedView fails here with
    // ClassCastException rather than IllegalArgumentException.
    pagedView = (AllAppsPagedView) contentView;
    pagedView.setAllAppsContainerView(container);
    pagedView.setOnLaunchSearchResultListener(container);
    pagedView.setOnStateChangeListener(this);

    pagedView.setApps((HorizontalAppList) model);
    pagedView.setAllAppsGestureListener(new PagedKeyboardDismissListener());
    HorizontalAppList model = (HorizontalAppList) this.model;
    Context context = contentView.getContext();
    model.pagedView = (AllAppsPagedView) contentView;
    model.sortConfig = AppSorter.forContext(context);
  }

  @Override
  public final void setCellWidth(int width) {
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

  @Override
  public final void onVisibilityChanged(boolean isVisible) {
    boolean shown = !isVisible;
    // Deferred through the paged view's queue: isVisible false loads the top ad, and true calls
    // preloadAds with 1.
    pagedView.post(() -> {
      if (shown) {
        model.loadTopAd();
      } else {
        AppDrawerDataBase.preloadAds(1);
      }
    });
  }
}
