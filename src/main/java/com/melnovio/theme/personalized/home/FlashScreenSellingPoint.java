/*
 * Call-theme variant of the selling-point tip. A click opens the theme list with a preview of the
 * configured theme stacked on top.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.Intent;

import com.daltator.color.phone.activity.ColorPhoneActivity;
import com.daltator.color.phone.activity.ThemePreviewActivity;

import java.util.ArrayList;

public final class FlashScreenSellingPoint extends SellingPointTip {

    @Override
    protected void onActivityClick(Activity activity) {
        super.onActivityClick(activity);
        // Falls back to the first theme when content is not a number or no theme has that id.
        // Example: content "12" with theme ids 5, 12, 30 gives index 1.
        int index = 0;
        try {
            ArrayList<ContactTheme> themeList = ContactTheme.getThemes();
            int themeId = Integer.valueOf(content);
            for (int i = 0; i < themeList.size(); i++) {
                ContactTheme theme = themeList.get(i);
                if (theme.id == themeId) {
                    index = i;
                    break;
                }
            }
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
        }
        Intent themeListIntent = new Intent(activity, ColorPhoneActivity.class);
        themeListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent themePreviewIntent = new Intent(activity, ThemePreviewActivity.class);
        themePreviewIntent.putExtra("position", index);
        themePreviewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The list intent comes first, so the preview opens above it and going back lands on the
        // list.
        activity.startActivities(new Intent[] {themeListIntent, themePreviewIntent});
    }

    @Override
    protected boolean isFeatureClicked() {
        return PrefsManager.getInstance(AppContext.DEFAULT_PREFS).getBoolean("clicked_featurecall.theme", false);
    }

    @Override
    public GuideManager.GuideType getGuideType() {
        return GuideManager.GuideType.SELLING_POINT_FLASH_SCREEN;
    }
}
