/*
 * Caches a footer row's title text view, found once by id when the holder is built.
 */
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class FooterViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public FooterViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.baz);
    }
}
