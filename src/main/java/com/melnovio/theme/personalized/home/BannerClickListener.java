/*
 * Handles a click on one carousel banner by choosing between two destinations from the
 * CampaignItem it was built with. A banner carrying a campaign opens the campaign screen with that
 * campaign as an extra. Any other banner opens the online detail screen for its theme, and before
 * that it records how the user got there. Both paths log their own analytics event and start the
 * activity from the host layout's context.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melnovio.theme.personalized.home.customize.activity.ThemeDissertationActivity;
import com.melnovio.theme.personalized.home.customize.activity.ThemeOnlineActivity;
import com.melnovio.theme.personalized.home.customize.theme.ThemeAutoScrollCircleLayout;

public final class BannerClickListener implements View.OnClickListener {
    private final ThemeAutoScrollCircleLayout layout;
    private final CampaignItem banner;

    @Override
    public final void onClick(View view) {
        ThemeAutoScrollCircleLayout host = layout;
        CampaignItem item = banner;
        // A present campaignBean takes priority, so item.theme is only read in the else branch.
        if (item.campaignBean != null) {
            Analytics.logEvent("Theme_Campaign_Click", new String[]{"type", "HotBanner"});
            Intent intent = new Intent(host.getContext(), ThemeDissertationActivity.class);
            intent.putExtra("bundle_key_data_campaign", item.campaignBean);
            host.getContext().startActivity(intent);
        } else {
            Analytics.logEvent("Theme_Banner_Clicked");
            String themeId = item.theme.packageName;
            Context context = host.getContext();
            long lastClickTime = PrefsManager.getInstance().getLong("theme_entry_click_time", 0L);
            // The entry source depends on how long ago the stored entry click happened: 300000 ms
            // is five minutes. A click stored two minutes ago gives 120000 ≤ 300000 and the source
            // "AppDrawer". With no stored value the default 0 makes the difference the full
            // current epoch time, which gives "carousel".
            ThemeEntryTracker.trackEntry(themeId, System.currentTimeMillis() - lastClickTime <= 300000L ? "AppDrawer" : "carousel");
            context.startActivity(ThemeOnlineActivity.createIntent(context, themeId, "Hot"));
        }
    }

    public BannerClickListener(final ThemeAutoScrollCircleLayout themeAutoScrollCircleLayout, final CampaignItem campaignBanner) {
        this.layout = themeAutoScrollCircleLayout;
        this.banner = campaignBanner;
    }
}
