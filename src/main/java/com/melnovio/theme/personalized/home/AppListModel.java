/*
 * Keeps the ordered app list behind a grid and calls the subclass's onItemsChanged after each
 * change made through clear, setItems, addItem or addItems. The adapter is only stored here for
 * subclasses to use. placeholders holds Slot entries, each tying a position to either an app in a
 * column or a spacer.
 */
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AppListModel {
    protected RecyclerView.Adapter adapter;
    protected final List<AppInfo2> items = new ArrayList();
    protected List<Slot> placeholders = new ArrayList();

    /**
     * kind 0 marks an app at a column; kind 2 marks a spacer whose item stays null and column −1.
     */
    public static class Slot {
        public int column = -1;
        public int index;
        public AppInfo2 item = null;
        public int kind;

        public static Slot forSpacer(int index) {
            Slot slot = new Slot();
            slot.kind = 2;
            slot.index = index;
            return slot;
        }

        public static Slot forItem(int index, AppInfo2 item, int column) {
            Slot slot = new Slot();
            slot.kind = 0;
            slot.index = index;
            slot.item = item;
            slot.column = column;
            return slot;
        }
    }

    public abstract void onItemsChanged();

    public final int getItemCount() {
        return this.items.size();
    }

    public void clear() {
        this.items.clear();
        onItemsChanged();
    }

    public final void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public final List<AppInfo2> getItems() {
        // The live list is returned, so changes made through it skip onItemsChanged.
        return this.items;
    }

    public final List<Slot> getPlaceholders() {
        return this.placeholders;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final void setItems(List<AppInfo2> apps) {
        boolean changed = false;
        List<AppInfo2> oldItems = this.items;
        // Compared element by element with equals. Example: old [A,B] with new [A,B] does nothing;
        // [A,C] or a different length replaces everything.
        if (oldItems.size() == apps.size()) {
            for (int i = 0; i < oldItems.size(); i++) {
                if (!oldItems.get(i).equals(apps.get(i))) {
                    changed = true;
                    break;
                }
            }
        } else {
            changed = true;
        }
        if (changed) {
            // The list is refilled in place, so references taken from getItems stay current.
            this.items.clear();
            this.items.addAll(apps);
            onItemsChanged();
        }
    }

    /**
     * There is no duplicate check, and each call fires onItemsChanged once.
     */
    public final void addItem(AppInfo2 app) {
        this.items.add(app);
        onItemsChanged();
    }

    public final void addItems(List<AppInfo2> apps) {
        this.items.addAll(apps);
        onItemsChanged();
    }
}
