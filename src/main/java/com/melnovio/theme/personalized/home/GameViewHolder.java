/*
 * Caches a game row's icon, name, description, tag, badge and cover views. They are found by id
 * once in the constructor, so binding code fills these public fields without searching the layout
 * again.
 */
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class GameViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView nameView;
    public TextView descriptionView;
    public TextView tagView;
    public ImageView badgeView;
    public ImageView coverView;

    public GameViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.bb8);
        nameView = (TextView) itemView.findViewById(R.id.bb2);
        descriptionView = (TextView) itemView.findViewById(R.id.bb9);
        tagView = (TextView) itemView.findViewById(R.id.bb_);
        badgeView = (ImageView) itemView.findViewById(R.id.bbb);
        coverView = (ImageView) itemView.findViewById(R.id.bba);
    }
}
