/*
 * Shows the summary after unplugging: the current battery level from ThemeCache, plus the charging
 * duration and the percent gained from the ChargingReport intent extra. If the extra is missing,
 * the screen closes.
 */
package com.tormerio.chargingreport;

import android.os.Bundle;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.BaseActivity;
import com.melnovio.theme.personalized.home.ThemeCache;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ViewUtil;

import java.text.NumberFormat;

public class ChargingReportUnplugActivity extends BaseActivity
{
    private TextView chargingTimeView;
    private TextView batteryChargedView;

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_charging_report_unplug;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        chargingTimeView = (TextView) findViewById(R.id.charging_report_charging_time_content);
        batteryChargedView = (TextView) findViewById(R.id.charging_report_battery_charged_content);

        TextView batteryLevel = (TextView) findViewById(R.id.charging_report_unplug_battery);
        // NumberFormat renders the level in the default locale's digits and grouping.
        batteryLevel.setText(NumberFormat.getInstance().format(ThemeCache.getInstance().level));

        ChargingReport chargingReport = null;
        if (getIntent() != null) {
            chargingReport = getIntent().getParcelableExtra("EXTRA_KEY_CHARGING_REPORT");
        }
        // Without a report nothing below can be filled, so the screen closes. The level set above
        // is then never seen.
        if (chargingReport == null) {
            finish();
        } else {
            chargingTimeView.setText(ViewUtil.formatElapsed(chargingReport.getChargingDuration()));
            // A negative gain is shown as 0%; for example, -3 is displayed as "0%".
            batteryChargedView.setText((chargingReport.getChargedPercent() > 0 ? chargingReport.getChargedPercent() : 0) + "%");
        }
    }
}
