/*
 * Places a promotion item into a cell layout when an item update arrives: accept has the adapter
 * build a view for the content and adds it to the layout with locked, single-cell layout params.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.desktop.CellLayout;
import com.melnovio.theme.personalized.home.desktop.allapps.AllAppsGridAdapter;

public final class AllAppsCellPlacer implements ItemUpdateListener {
  private final AllAppsGridAdapter adapter;
  private final CellLayout layout;

  @Override public final void accept(int requestId, Object content) {
    AllAppsGridAdapter adapter = this.adapter;
    CellLayout layout = this.layout;
    // The content must be a PromotionItem; any other type throws ClassCastException.
    BubbleTextView view = adapter.createView((PromotionItem) content, layout);
    CellLayout.LayoutParams params = new CellLayout.LayoutParams(requestId, 0, 1, 1);
    params.lockedToCell = true;
    layout.addViewToCell(view, -1, -1, params, false);
  }

  public AllAppsCellPlacer(AllAppsGridAdapter adapter, CellLayout layout) {
    this.adapter = adapter;
    this.layout = layout;
  }
}
