/*
 * Caches three child views of one row (an icon, a name text and an indicator image), each found by
 * id once in the constructor.
 */
package com.melnovio.theme.personalized.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class EngineViewHolder {
    public ImageView iconView;
    public ImageView indicator;
    public TextView nameView;

    public EngineViewHolder(View view) {
        this.iconView = (ImageView) view.findViewById(R.id.bb1);
        this.nameView = (TextView) view.findViewById(R.id.bb2);
        this.indicator = (ImageView) view.findViewById(R.id.bb3);
    }
}
