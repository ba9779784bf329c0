/*
 * Item filter that matches items that are AppWidgetInfo with the given appWidgetId; any other item
 * type, including null, fails the instanceof check and is rejected.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.view.View;

import com.melnovio.theme.personalized.home.AppWidgetInfo;
import com.melnovio.theme.personalized.home.ItemInfo2;

public final class Workspace$14 implements Workspace.ItemFilter {
    // synthetic
    final Workspace workspace;
    final int appWidgetId;

    public Workspace$14(Workspace workspace, int i) {

        this.workspace = workspace;
        this.appWidgetId = i;
    }

    @Override
    public final boolean accept(ItemInfo2 updateItem, View bubbleTextView, View updateView) {

        return updateItem instanceof AppWidgetInfo && ((AppWidgetInfo) updateItem).appWidgetId == this.appWidgetId;
    }
}
