/*
 * Caches an app row's icon, container, title, subtitle and arrow views. Each is looked up by id
 * once when the holder is built, so binding code can use the public fields directly.
 */
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public View container;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView arrowView;

    public AppViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.bb1);
        container = itemView.findViewById(R.id.bb4);
        titleView = (TextView) itemView.findViewById(R.id.tp);
        subtitleView = (TextView) itemView.findViewById(R.id.bb6);
        arrowView = (ImageView) itemView.findViewById(R.id.bb7);
    }
}
