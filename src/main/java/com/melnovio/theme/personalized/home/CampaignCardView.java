package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.customize.activity.ThemeDissertationActivity;
import com.melnovio.theme.personalized.home.customize.theme.data.bean.CampaignBean;

/**
 * The running campaign at the top of the Categories list: its picture and name; a click opens the
 * campaign's page.
 */
public final class CampaignCardView extends BaseItemView implements View.OnClickListener {
    private final ImageView imageView;
    private final TextView nameView;
    private CampaignBean campaign;

    public CampaignCardView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.campaign_card, this);
        imageView = (ImageView) findViewById(R.id.campaign_card_image);
        nameView = (TextView) findViewById(R.id.campaign_card_name);
        setOnClickListener(this);
    }

    @Override
    public void refresh() {
        campaign = (CampaignBean) data.value;
        nameView.setText(campaign.name);
        ImageLoader.with(getContext()).load(campaign.categoryImage).into(imageView);
    }

    @Override
    public void onClick(View view) {
        Analytics.logEvent("Theme_Campaign_Click", new String[]{"type", "Categories"});
        Intent intent = new Intent(getContext(), ThemeDissertationActivity.class);
        intent.putExtra("bundle_key_data_campaign", campaign);
        getContext().startActivity(intent);
    }
}
