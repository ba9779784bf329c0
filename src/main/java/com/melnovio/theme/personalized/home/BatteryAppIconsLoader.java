/*
 * Fills the battery screen's content row with app icons from a usage list, adds each app's saved
 * minutes to the scan progress, then restarts the animator with a length that grows with the
 * number of apps.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tormerio.device.common.HSAppUsageInfo;
import com.melnovio.theme.personalized.home.battery.BatteryActivity;

import java.util.List;

public final class BatteryAppIconsLoader implements Runnable {
    private final BatteryActivity parent;
    /**
     * Raw list of HSAppUsageInfo; it must hold at least getAppCount entries, since the loop reads
     * that many.
     */
    private final List appUsageList;

    @Override
    public final void run() {
        final int iconSize = DisplayUtils2.dpToPx(27.0f);
        final int iconGap = DisplayUtils2.dpToPx(23.0f);
        for (int i = 0; i < BatteryActivity.getAppCount(parent); ++i) {
            final HSAppUsageInfo hsAppUsageInfo = (HSAppUsageInfo) appUsageList.get(i);
            // Every counted app adds its saved minutes, including apps past the fifth that get no
            // icon.
            BatteryActivity.setScanProgress(parent, BatteryActivity.getScanProgress(parent) + hsAppUsageInfo.savedMinutes());
            // Only the first five apps get an icon
            if (i < 5) {
                final Drawable icon = AppEnvironment.getInstance().labelLoader.getIcon(hsAppUsageInfo.getPackageName());
                final ImageView imageView = new ImageView(parent);
                imageView.setImageDrawable(icon);
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
                // Only icons after the first get the 23 dp left gap, so the row starts flush.
                if (i != 0) {
                    params.leftMargin = iconGap;
                }
                BatteryActivity.getContentContainer(parent).addView(imageView, params);
            }
        }
        // With six or more apps, one extra tappable icon follows the five shown.
        if (BatteryActivity.getAppCount(parent) > 5) {
            final ImageView moreView = new ImageView(parent);
            moreView.setImageResource(R.drawable.a2s);
            final LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            moreParams.leftMargin = iconGap;
            moreView.setOnClickListener(BatteryMoreClickListener.INSTANCE);
            BatteryActivity.getContentContainer(parent).addView(moreView, moreParams);
        }
        // Cancelled first so a rerun starts from the beginning with the new duration.
        if (BatteryActivity.getAnimator(parent).isRunning()) {
            BatteryActivity.getAnimator(parent).cancel();
        }
        // 200 ms per app; for example, 8 apps give 1600 ms.
        BatteryActivity.getAnimator(parent).setDuration((long) (200 * BatteryActivity.getAppCount(parent)));
        BatteryActivity.getAnimator(parent).start();
    }

    public BatteryAppIconsLoader(final BatteryActivity parent, final List appUsageList) {
        this.parent = parent;
        this.appUsageList = appUsageList;
    }
}
