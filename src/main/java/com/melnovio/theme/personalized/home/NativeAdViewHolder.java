/*
 * Caches the parts of a native-ad row: an icon, title, body, choice image, action text, overlay
 * and divider. They are found once by id in the constructor, so binding code can fill them without
 * searching the layout.
 */
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class NativeAdViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView bodyView;
    public ImageView choiceView;
    public TextView actionView;
    public View overlay;
    public View divider;

    public NativeAdViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.bbv);
        titleView = (TextView) itemView.findViewById(R.id.bbx);
        bodyView = (TextView) itemView.findViewById(R.id.bc0);
        choiceView = (ImageView) itemView.findViewById(R.id.bbz);
        actionView = (TextView) itemView.findViewById(R.id.bc4);
        overlay = itemView.findViewById(R.id.bc5);
        divider = itemView.findViewById(R.id.bb4);
    }
}
