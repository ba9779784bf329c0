/*
 * Item filter that sets a flag on app items belonging to the given user entry whose component
 * package is in the given set, then redraws them. It returns false for every item, so its work is
 * the updates.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.content.ComponentName;
import android.view.View;

import com.melnovio.theme.personalized.home.AppEntry2;
import com.melnovio.theme.personalized.home.AppInfo2;
import com.melnovio.theme.personalized.home.ItemInfo2;

import java.util.HashSet;

public final class Workspace$17 implements Workspace.ItemFilter {
    final Workspace workspace;
    final AppEntry2 appFilter;
    final HashSet packageNames;
    final int flag;

    public Workspace$17(Workspace workspace, AppEntry2 owner, HashSet packageNames, int flagToAdd) {
        this.workspace = workspace;
        this.appFilter = owner;
        this.packageNames = packageNames;
        this.flag = flagToAdd;
    }

    @Override
    public final boolean accept(ItemInfo2 updateItem, View bubbleTextView, View updateView) {

        if (updateItem instanceof AppInfo2 && bubbleTextView instanceof BubbleTextView) {

            AppInfo2 appInfo = (AppInfo2) updateItem;
            ComponentName componentName = appInfo.getComponentName();

            if (appFilter.equals(appInfo.user) && componentName != null
                    && packageNames.contains(componentName.getPackageName())) {

                // The flag is ORed into the item in place, so applying it twice leaves the same
                // value; the icon is then re-applied from the workspace icon cache and the
                // enclosing view invalidated when one is given.
                appInfo.flags |= flag;
                ((BubbleTextView) bubbleTextView).applyItem(appInfo, workspace.iconCache, false);

                if (updateView != null) updateView.invalidate();
            }
        }

        return false;
    }
}
