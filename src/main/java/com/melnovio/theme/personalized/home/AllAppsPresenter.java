/*
 * Base for the apps-list presenters. It holds the data model, which each subclass creates, and the
 * view controller, and it forwards item and app lists to the model. updateLayout re-runs the
 * subclass's applySpec only when the profile's columns or rows differ from the cached values, then
 * always resets the model. The abstract methods cover the view-specific parts: attaching the
 * content view, insets, cell width, focus and scrolling.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Content/Presentation controller for the Apps list.
 */
public abstract class AllAppsPresenter {
  /**
   * Data model
   */
  protected AppDrawerDataBase model;

  protected AllAppsViewController contentView;
  protected int cachedColumns;
  protected int cachedRows;

  public final void setItems(List<ItemInfo> apps) {
    model.loadComponents(apps);
  }

  public final void updateLayout(DeviceProfile grid) {
    // Repeat calls are skipped only for subclasses that copy the new counts into cachedColumns and
    // cachedRows; the paged presenter's empty applySpec runs on each call.
    if (cachedColumns != grid.columns || cachedRows != grid.rows) {
      applySpec(grid);
    }
    model.reset();
  }

  public void onVisibilityChanged(boolean isVisible) {
  }

  public final void setAnimating(boolean isAnimating) {
    // Only the start of an animation releases ads and reports ad analysis; false does nothing.
    if (isAnimating) {
      model.releaseAds();
      model.reportAdAnalysis();
    }
  }

  public void clearItems() {
    // Clears with an empty allowed list, whereas clearSearchResults passes null.
    model.setAllowedComponents(new ArrayList<>(0));
  }

  public void setSearchResults(String filter, ArrayList<ItemInfo> allApps) {
    model.setAllowedComponents(allApps);
  }

  public void clearSearchResults() {
    model.setAllowedComponents(null);
  }

  public void release() {
    model.onDataChanged();
  }

  public final void setApps(List<AppInfo> list) {
    model.replaceApps(list);
  }

  public final void setItemsAndApps(List<ItemInfo> apps, List<AppInfo> list) {
    model.loadComponents(apps);
    model.replaceApps(list);
  }

  public final void setHiddenApps(List<AppInfo> list) {
    model.addApps(list);
  }

  public final void setRecentApps(List<AppInfo> list) {
    model.removeApps(list);
  }

  public final void setFrequentApps(List<AppInfo> list) {
    model.insertApps(list);
  }

  public final List<AppInfo> getApps() {
    return model.getApps();
  }

  public final List<ItemInfo> getItems() {
    return model.componentNames;
  }

  public final AppDrawerDataBase getModel() {
    return model;
  }

  public final void setView(AllAppsViewController controller) {
    contentView = controller;
  }

  public abstract void scrollToTop();
  public abstract void setCellWidth(int size);
  abstract void applySpec(DeviceProfile grid);
  public abstract void attachContentView(View controller);
  public abstract void applyInsets(Rect insets);
  public abstract void focusContent(boolean isViewed);
}
