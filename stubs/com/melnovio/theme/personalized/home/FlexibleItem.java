// Stand-in for the flexible-adapter list library's item base (eu.davidea flexible-adapter, not
// served for the support library), in the package its users import it from: an item knows its
// layout, creates and binds its view holder, and carries the hidden/selectable/swipeable flags.
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class FlexibleItem {
    private boolean hidden;
    private boolean selectable = true;
    private boolean swipeable;
    private boolean draggable = true;

    /** Makes the item one the user can swipe away. */
    public void initialize() {
        swipeable = true;
    }

    /** An item that swipes is not dragged. */
    public void setupViewState() {
        draggable = !swipeable;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSwipeable() {
        return swipeable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public abstract int getLayoutId();

    public abstract RecyclerView.ViewHolder onCreateViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent);

    public abstract void onBindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position);
}
