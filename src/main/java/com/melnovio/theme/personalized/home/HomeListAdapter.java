/*
 * Adapter whose rows use viewType 2 for RecentlyEmptyItemView placeholders and any other type for
 * RecentlyGameItemView tiles, each bound to its HomeItem3 through HomeItemView.bind. Because every
 * type maps to some view, creation never gets a null view. Unlike HomeAdapter, it sets no layout
 * params on its rows.
 */
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HomeItem3> items = new ArrayList<>();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeItemView view = null;
        // Type 2 gets the empty placeholder; every other type, unknown ones included, gets the
        // game tile.
        if (viewType == 2) {
            view = new RecentlyEmptyItemView(parent.getContext());
        } else {
            view = new RecentlyGameItemView(parent.getContext());
        }
        return new ListViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeItemView view = (HomeItemView) holder.itemView;
        view.bind(items.get(position));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    /**
     * Stores the caller's list itself rather than a copy, then rebinds every row.
     */
    public final void setItems(List<HomeItem3> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    static final class ListViewHolder extends RecyclerView.ViewHolder {
        ListViewHolder(View itemView) {
            super(itemView);
        }
    }
}
