/*
 * Callback run when items finish loading. It finds the loaded app for a package, clears flag 16 on
 * it and reports it to the launcher. It clears the same flag on the matching hidden-apps entry and
 * refreshes that list. Last, it reapplies the target item's info to every BubbleTextView the
 * launcher finds for the package.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.BubbleTextView;
import com.melnovio.theme.personalized.home.desktop.hideapps.HideRecyclerView;

import java.util.ArrayList;
import java.util.List;

final class ShortcutHighlighter implements ComponentUid.ItemsLoadedListener {
    /**
     * This list is shared with the creator: matches are appended to it, so it may already hold
     * entries, and the caller sees the additions.
     */
    private final ArrayList matches;
    private final DesktopLauncher activity;
    private final ItemInfo2 target;
    private final String pkgName;

    ShortcutHighlighter(DesktopLauncher activity, String pkgName, ArrayList matches, ItemInfo2 target) {
        this.activity = activity;
        this.pkgName = pkgName;
        this.matches = matches;
        this.target = target;
    }

    @Override
    public final void onItemsLoaded(List items) {
        DesktopLauncher activity = this.activity;
        String pkgName = this.pkgName;
        ArrayList matches = this.matches;
        ItemInfo2 target = this.target;

        if (activity.isDestroyed()) return;

        // Items must be AppInfo objects; only the first one with this package is handled, and the
        // loop stops there.
        for (Object item : items) {
            AppInfo info = (AppInfo) item;
            String pkg = info.getPackageName();
            if (pkg != null && pkg.equals(pkgName)) {
                info.setFlag(16, false);
                matches.add(info);
                break;
            }
        }

        // This also fires when no match was found in this pass but the passed-in list already held
        // entries.
        if (matches.size() > 0) {
            activity.onAppsUpdated(matches);
        }

        if (activity.hideAppsView != null) {
            HideRecyclerView recyclerView = activity.hideAppsView.findViewById(R.id.apk);
            if (recyclerView != null) {
                List<AppInfo2> shortcuts = activity.model.getAllApps();
                for (int i = 0; i < shortcuts.size(); i++) {
                    AppInfo2 shortcut = shortcuts.get(i);
                    if (shortcut != null && shortcut.id == target.id) {
                        shortcut.setFlag(16, false);
                        break;
                    }
                }
                recyclerView.refresh();
            }
        }

        ShortcutQuery query = new ShortcutQuery(pkgName);
        activity.applyToAllViews(query);
        List views = query.results;
        if (views != null) {
            for (Object viewObj : views) {
                BubbleTextView view = (BubbleTextView) viewObj;
                if (view != null) {
                    view.applyItemInfo(target);
                }
            }
        }
    }
}
