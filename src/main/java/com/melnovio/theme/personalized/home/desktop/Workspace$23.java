/*
 * Item filter that, for items present in the given set, ends the preloading state of app icons
 * shown as BubbleTextView and updates the icon level of widgets shown as PreloadIconView. Set
 * membership is tested with the item object itself. It returns false for every item.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.view.View;

import com.melnovio.theme.personalized.home.AppInfo2;
import com.melnovio.theme.personalized.home.AppWidgetInfo;
import com.melnovio.theme.personalized.home.ItemInfo2;
import com.melnovio.theme.personalized.home.PreloadIconView;

import java.util.HashSet;

public final class Workspace$23 implements Workspace.ItemFilter {
    final Workspace workspace;
    final HashSet names;

    public Workspace$23(Workspace workspace, HashSet set) {
        this.workspace = workspace;
        this.names = set;
    }

    @Override
    public final boolean accept(ItemInfo2 info, View child, View view) {
        if (info instanceof AppInfo2 && child instanceof BubbleTextView && this.names.contains(info)) {
            BubbleTextView bubbleTextView = (BubbleTextView) child;
            bubbleTextView.setPreloading(false);
        } else if (child instanceof PreloadIconView && info instanceof AppWidgetInfo && this.names.contains(info)) {
            final PreloadIconView widget = (PreloadIconView) child;
            widget.updateIconLevel();
        }
        return false;
    }
}
