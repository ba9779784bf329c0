package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.theme.data.bean.CampaignBean;

/** One page of the Hot list's banner carousel: a running campaign or a promoted theme. */
public final class CampaignItem {
    public CampaignBean campaignBean;
    public ThemeItem theme;
    public String title;
    public String bannerUrl;
    /** Same as bannerUrl. */
    public String imageUrl;
}
