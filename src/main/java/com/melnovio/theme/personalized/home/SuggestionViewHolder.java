/*
 * Caches a suggestion row's container layout and title text view. Both are looked up by id once in
 * the constructor so that binding code can fill them directly.
 */
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SuggestionViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public TextView titleView;

    public SuggestionViewHolder(View itemView) {
        super(itemView);
        container = (LinearLayout) itemView.findViewById(R.id.bbg);
        titleView = (TextView) itemView.findViewById(R.id.bbh);
    }
}
