/*
 * Places a promotion item into a cell layout on each item update, like AllAppsCellPlacer, except
 * that the view is created against a separate parent group.
 */
package com.melnovio.theme.personalized.home;

import android.view.ViewGroup;

import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.desktop.CellLayout;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsGridAdapter;

public final class AllAppsGroupCellPlacer implements ItemUpdateListener {
  private final AllAppsGridAdapter adapter;
  private final ViewGroup group;
  private final CellLayout layout;

  @Override public final void accept(int requestId, Object content) {
    AllAppsGridAdapter adapter = this.adapter;
    ViewGroup group = this.group;
    CellLayout layout = this.layout;
    // Content must be a PromotionItem or the cast throws; the group is passed only to createView,
    // and the view is added to the cell layout.
    BubbleTextView view = adapter.createView((PromotionItem) content, group);
    CellLayout.LayoutParams params = new CellLayout.LayoutParams(requestId, 0, 1, 1);
    params.lockedToCell = true;
    layout.addViewToCell(view, -1, -1, params, false);
  }

  public AllAppsGroupCellPlacer(AllAppsGridAdapter adapter, ViewGroup group, CellLayout layout) {
    this.adapter = adapter;
    this.group = group;
    this.layout = layout;
  }
}
