package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.customize.theme.data.bean.CampaignBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The theme campaigns of config Themes/Campaign: Enabled and the Items list. */
public final class CampaignData {
    public boolean enabled;
    /** Same as enabled: the campaigns are read and may show. */
    public boolean ready;
    public List<CampaignBean> campaigns = new ArrayList<>();
    /** Same list as campaigns. */
    public List<CampaignBean> beans = campaigns;

    static CampaignData fromMap(Map<String, ?> map) {
        CampaignData data = new CampaignData();
        data.enabled = Boolean.TRUE.equals(map.get("Enabled"));
        data.ready = data.enabled;
        Object items = map.get("Items");
        if (items instanceof List) {
            for (Object item : (List<?>) items) {
                data.campaigns.add(CampaignBean.fromMap((Map<String, ?>) item));
            }
        }
        return data;
    }
}
