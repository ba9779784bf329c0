/*
 * Item filter that re-applies app items found in the given set to their BubbleTextView, telling
 * applyItem whether the preload state changed. It returns false for every item.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.melnovio.theme.personalized.home.AppInfo2;
import com.melnovio.theme.personalized.home.ItemInfo2;

import java.util.HashSet;

public final class Workspace$21 implements Workspace.ItemFilter {
    final Workspace workspace;
    final HashSet names;

    public Workspace$21(Workspace workspace, HashSet names) {
        this.workspace = workspace;
        this.names = names;
    }

    @Override
    public final boolean accept(ItemInfo2 updateItem, View bubbleTextView, View updateView) {

        if (updateItem instanceof AppInfo2 && bubbleTextView instanceof BubbleTextView && names.contains(updateItem)) {
            AppInfo2 appInfo = (AppInfo2) updateItem;
            BubbleTextView tv = (BubbleTextView) bubbleTextView;
            boolean oldPreloadIconDrawable = false;
            Drawable oldIcon = Workspace.getIconDrawable(tv);

            if (oldIcon instanceof PreloadIconDrawable) {
                PreloadIconDrawable preloadDrawable = (PreloadIconDrawable) oldIcon;
                // The old icon counts as preloading only while it is a PreloadIconDrawable with
                // progress below 1.
                if (preloadDrawable.progress < 1f) oldPreloadIconDrawable = true;
            }

            // applyItem receives true when status flag 3 and the old preloading state differ; e.g.
            // an old icon at progress 0.5 with an item lacking flag 3 gives newPreloadIcon false,
            // so true is passed.
            boolean newPreloadIcon = appInfo.hasStatusFlag(3) == oldPreloadIconDrawable;
            tv.applyItem(appInfo, workspace.iconCache, !newPreloadIcon);
            if (updateView != null) updateView.invalidate();
        }

        return false;
    }
}
