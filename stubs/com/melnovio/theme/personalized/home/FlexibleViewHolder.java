// Stand-in for the flexible-adapter list library's view holder: a tap on the row goes to the
// adapter's item-click listener; swipeable rows name the view that moves and the views behind it.
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FlexibleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected final FlexibleAdapter adapter;
    protected final boolean stickyHeader;

    public FlexibleViewHolder(View view, FlexibleAdapter adapter) {
        this(view, adapter, false);
    }

    public FlexibleViewHolder(View view, FlexibleAdapter adapter, boolean stickyHeader) {
        super(view);
        this.adapter = adapter;
        this.stickyHeader = stickyHeader;
        if (!stickyHeader) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(position);
        }
    }

    /** The view that moves when the row is swiped. */
    public View getContainerView() {
        return itemView;
    }

    /** The view shown behind a row swiped to the right. */
    public View getLeftView() {
        return null;
    }

    /** The view shown behind a row swiped to the left. */
    public View getRightView() {
        return null;
    }
}
