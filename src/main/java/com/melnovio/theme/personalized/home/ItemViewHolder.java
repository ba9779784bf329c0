/*
 * Holder that keeps its item view typed as both a View and Bindable, so BaseItemAdapter can pass
 * data to bind without a cast.
 */
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ItemViewHolder<T, V extends View & ItemViewHolder.Bindable<T>> extends RecyclerView.ViewHolder {
    V view;

    public ItemViewHolder(V view) {
        super(view);
        this.view = view;
    }

    public interface Bindable<T> {
        void bind(T v);
    }
}
