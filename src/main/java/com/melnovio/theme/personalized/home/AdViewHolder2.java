/*
 * Builds a list row that wraps an inflated native-ad layout in an AdContainerView. The constructor
 * inflates the layout and hands it to the container as content. It then registers the icon, title,
 * body, choice and action views with the container and adds the container to the row's frame.
 */
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;

public final class AdViewHolder2 extends RecyclerView.ViewHolder {
    public FrameLayout adContainer;
    public AdContainerView adView;

    public AdViewHolder2(View itemView) {
        super(itemView);
        adContainer = (FrameLayout) itemView.findViewById(R.id.bb5);
        // Inflated against adContainer for layout params but not attached (false), because the
        // layout goes inside adView rather than straight into the frame.
        View adLayout = LayoutInflater.from(itemView.getContext())
                .inflate(R.layout.rf, adContainer, false);
        adView = new AdContainerView(itemView.getContext());
        adView.setContentView(adLayout);

        AcbNativeAdIconView adIcon = (AcbNativeAdIconView) adLayout.findViewById(R.id.bbv);
        // The icon targets 38dp on each side, converted to pixels for the current display.
        adIcon.setTargetSizePX(DisplayUtils2.dpToPx(38.0f), DisplayUtils2.dpToPx(38.0f));
        adView.setAdIconView(adIcon);

        TextView adTitle = (TextView) adLayout.findViewById(R.id.bbx);
        adView.setAdTitleView(adTitle);

        TextView adBody = (TextView) adLayout.findViewById(R.id.bc0);
        adView.setAdBodyView(adBody);

        ViewGroup adChoice = (ViewGroup) adLayout.findViewById(R.id.bc1);
        adView.setAdChoiceView(adChoice);

        TextView adAction = (TextView) adLayout.findViewById(R.id.bbz);
        adView.setAdActionView(adAction);

        // Added last, so every part is already registered when the container joins the row.
        adContainer.addView(adView);
    }
}
