/*
 * Shows the in-charge status: a fixed good-status text plus the estimated time left to full
 * charge, read from ThemeCache.
 */
package com.tormerio.chargingreport;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.BaseActivity;
import com.melnovio.theme.personalized.home.ThemeCache;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ViewUtil;

public class ChargingReportPlugActivity extends BaseActivity
{
    private ImageView statusIcon;
    private TextView statusTextView;
    private TextView overchargedTimeView;
    private TextView overchargedOrRemainingView;

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_charging_report_plug;
    }

    @Override
    protected final String getPageName() {
        return "OnCharge";
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        statusIcon = (ImageView) findViewById(R.id.charging_report_status_icon);
        statusTextView = (TextView) findViewById(R.id.charging_report_status_text);
        overchargedOrRemainingView = (TextView) findViewById(R.id.charging_report_overcharged_or_remaining);
        overchargedTimeView = (TextView) findViewById(R.id.charging_report_time_overcharged_content);

        int estimatedMinutes = ThemeCache.getInstance().getEstimatedMinutes();

        // Clamping keeps the formatted time from going negative.
        if (estimatedMinutes < 0) {
            estimatedMinutes = 0;
        }
        statusTextView.setText(R.string.acb_charging_report_status_good);
        // The estimate is in minutes and is converted to milliseconds for formatting; for example,
        // 30 minutes gives 1,800,000.
        overchargedTimeView.setText(ViewUtil.formatElapsed(estimatedMinutes * 60000L));
        // Line breaks in the resource are replaced by spaces so the label reads as one line.
        String remaining = getString(R.string.acb_charging_report_remain_charging).replace("\n", " ");
        overchargedOrRemainingView.setText(remaining);
    }
}
