/*
 * Holds a list row whose FrameLayout is looked up once by id in the constructor and is left for
 * callers to fill with an ad view.
 */
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

public final class AdContainerViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout adContainer;

    public AdContainerViewHolder(View itemView) {
        super(itemView);
        adContainer = (FrameLayout) itemView.findViewById(R.id.bb5);
    }
}
