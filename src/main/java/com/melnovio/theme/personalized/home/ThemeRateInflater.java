/*
 * Builds the theme rating panel. It inflates the layout, binds the theme item and loads the item's
 * image into the panel's icon view. It then adds the panel to the drag layer and starts it through
 * the alert helper.
 */
package com.melnovio.theme.personalized.home;

import android.view.LayoutInflater;

import com.bumptech.glide.load.DecodeFormat;
import com.melnovio.theme.personalized.home.desktop.ThemeRateLayout;

final class ThemeRateInflater implements Runnable {
    private final ThemeItem rateInfo;
    private final DesktopLauncher activity;

    @Override
    public final void run() {
        DesktopLauncher activity = this.activity;
        ThemeItem rateInfo = this.rateInfo;

        // Inflated with attachToRoot false, so the drag layer supplies layout params without the
        // panel being attached; the addView below attaches it.
        ThemeRateLayout rateLayout = (ThemeRateLayout)
                LayoutInflater.from(activity).inflate(R.layout.s_, activity.dragLayer, false);
        rateLayout.themePanel = rateInfo;
        if (rateLayout.themePanel != null && rateLayout.iconView != null) {
            ((LuckyDrawRequestManager) ImageLoader.with(rateLayout.getContext())).asBitmap().load(rateLayout.themePanel.imageUrl)
                    .placeholder(R.drawable.ao8).error(R.drawable.ao9)
                    .format(DecodeFormat.PREFER_RGB_565).into(rateLayout.iconView);
        }
        activity.dragLayer.addView(rateLayout);
        activity.alertHelper.startView(rateLayout, 0, null);
    }

    ThemeRateInflater(DesktopLauncher activity, ThemeItem rateInfo) {
        this.activity = activity;
        this.rateInfo = rateInfo;
    }
}
