/*
 * Caches the icon and name views of an image-and-text row, found once by id in the constructor.
 */
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ImageTextViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView nameView;

    public ImageTextViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.bb1);
        nameView = (TextView) itemView.findViewById(R.id.bb2);
    }
}
