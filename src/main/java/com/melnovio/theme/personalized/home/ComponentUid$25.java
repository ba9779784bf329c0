/*
 * Posted task that binds workspace items through the callbacks' bindAll. When animation is on,
 * items on the last item's screen are passed as the current group and all others as the other
 * group. It runs only if the captured callbacks are still the loader's current ones. The returned
 * view is then reported to the optional bind listener.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class ComponentUid$25 implements Runnable {
    final ComponentUid loader;
    final boolean animate;
    final ComponentUid.ModelCallbacks callbacks;
    final List items;
    final ComponentUid.ItemBindListener listener;
    final ArrayList workspaceItems;

    ComponentUid$25(ComponentUid componentUid, ComponentUid.ModelCallbacks modelCallbacks, List list, boolean animate, ArrayList workspaceItems, ComponentUid.ItemBindListener itemBindListener) {
        this.loader = componentUid;
        this.callbacks = modelCallbacks;
        this.items = list;
        this.animate = animate;
        this.workspaceItems = workspaceItems;
        this.listener = itemBindListener;
    }

    @Override
    public final void run() {
        ComponentUid.ModelCallbacks cb = this.loader.getCallbacks();
        if (this.callbacks == cb && cb != null) {
            ArrayList<ItemInfo2> currentBindingItems = new ArrayList<>();
            ArrayList<ItemInfo2> otherBindingItems = new ArrayList<>();
            // An empty list still calls bindAll, with two empty lists, rather than skipping it.
            if (!this.items.isEmpty()) {
                // The last item's screen decides which items count as current. For example, items
                // on screens 1, 2 and 2 with animate true give two current items and one other.
                long newScreen = ((ItemInfo2) this.items.get(this.items.size() - 1)).screenId;
                for (ItemInfo2 item : (List<ItemInfo2>) this.items) {
                    // With animate false, every item goes into otherBindingItems.
                    if (item.screenId == newScreen && this.animate) {
                        currentBindingItems.add(item);
                    } else {
                        otherBindingItems.add(item);
                    }
                }
            }
            View child = this.callbacks.bindAll(this.workspaceItems, otherBindingItems, currentBindingItems, null);
            // The listener is called only when bindAll returns a view and a listener was supplied.
            if (child != null && this.listener != null) {
                this.listener.onItemBindComplete(child);
            }
        }
    }
}
