/*
 * RecyclerView adapter over a list of items whose views bind their own data: subclasses build each
 * view in createItemView, the adapter wraps it in an ItemViewHolder, and binding hands the item at
 * that position to the view's bind.
 */
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter<T, V extends View & ItemViewHolder.Bindable<T>> extends RecyclerView.Adapter {
    protected List<T> items = new ArrayList<>();

    public abstract V createItemView(ViewGroup viewGroup, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder instances.
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder<T, V>(createItemView(parent, viewType));
    }

    public void bindItem(ItemViewHolder<T, V> viewHolder, int position) {
        V view = viewHolder.view;
        T data = getItem(position);
        view.bind(data);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int id) {
        // The id is the position, so ids follow places in the list rather than the items
        // themselves.
        return id;
    }

    public final T getItem(int position) {
        return items.get(position);
    }

    public final void setItems(List<T> itemList) {
        // The given list is kept by reference, not copied, so later changes made to it show up
        // here without any notification.
        items = itemList;
        notifyDataSetChanged();
    }

    public final void addItem(int position, T item) {
        items.add(position, item);
        notifyItemInserted(position);
    }
}
