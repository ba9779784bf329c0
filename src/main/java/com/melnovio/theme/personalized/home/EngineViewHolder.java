package com.melnovio.theme.personalized.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class EngineViewHolder {
    public ImageView icon;
    public ImageView check;
    public TextView title;

    /**
     * Holds the icon, title and check views of one engine list row.
     */
    public EngineViewHolder(View view) {
        this.icon = (ImageView) view.findViewById(R.id.bb1);
        this.title = (TextView) view.findViewById(R.id.bb2);
        this.check = (ImageView) view.findViewById(R.id.bb3);
    }
}
