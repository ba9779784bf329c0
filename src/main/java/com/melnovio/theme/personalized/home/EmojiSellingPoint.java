/*
 * Emoji variant of the selling-point tip. A click on the popup opens the emoji screen with content
 * as the tab to select, and the tip is suppressed once the emoji feature pref records a click.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.Intent;

import com.melnovio.theme.personalized.home.emoji.EmojiActivity;

public final class EmojiSellingPoint extends SellingPointTip {
    @Override
    protected void onActivityClick(Activity activity) {
        super.onActivityClick(activity);
        Intent intent = new Intent(activity, EmojiActivity.class);
        intent.putExtra("selected_tab_name", content);
        activity.startActivity(intent);
    }

    @Override
    protected boolean isFeatureClicked() {
        return PrefsManager.getInstance(AppContext.DEFAULT_PREFS).getBoolean("clicked_featureemoji", false);
    }

    @Override
    public GuideManager.GuideType getGuideType() {
        return GuideManager.GuideType.SELLING_POINT_EMOJI;
    }
}
