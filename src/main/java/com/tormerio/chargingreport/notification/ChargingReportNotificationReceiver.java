/*
 * Handles the two charging-report notification actions. Each tap first broadcasts a request to
 * close system dialogs through the ChargingReportManager singleton's context, then logs an event
 * for the action. If the keyguard is unlocked, the report is shown at once. If it is locked,
 * DismissKeyguardActivity is asked to clear it, and one of the manager's inner runnables is posted
 * to run 30 seconds later.
 */
package com.tormerio.chargingreport.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.tormerio.chargingreport.utils.DismissKeyguardActivity;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.ChargingReportManager;
import com.melnovio.theme.personalized.home.ReportTracker;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.ViewUtil;

public class ChargingReportNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        final ChargingReportManager chargingReportManager = ChargingReportManager.getInstance();
        // ACTION_CLOSE_SYSTEM_DIALOGS asks the system to collapse open system windows, such as the
        // notification shade the tap came from, before any report appears.
        Intent closeDialogIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        chargingReportManager.context.sendBroadcast(closeDialogIntent);

        final String action = intent.getAction();
        // Switching on a null String throws NullPointerException, so whoever builds the intent
        // must set one of the two actions below.
        assert (action != null);
        // An action matching neither case does nothing beyond the close-dialogs broadcast above.
        switch (action) {
            case "action_charging_state_bar":
                ReportTracker.Holder.getReport().log("ChargeReport_Charging_Shown", true, "From", "Bar");

                boolean isKeyguardLocked = ViewUtil.isKeyguardLockedCompat(AppContext.getAppContext(), false);

                if (isKeyguardLocked) {
                    // Dismiss the keyguard first and show the report once it is gone
                    DismissKeyguardActivity.startIfLocked(chargingReportManager.context);
                    // The delay is 30 × 1000 = 30 000 ms, and it is fixed even if the keyguard
                    // goes away sooner.
                    ThreadUtils.postDelayed(chargingReportManager.new BarReportRunnable(), DateUtils.SECOND_IN_MILLIS * 30);
                } else {
                    // The bar path takes its report data from ReportTracker and tags the source as
                    // "Bar".
                    chargingReportManager.showReport(ReportTracker.Holder.getReport().getReportInfo(), "Bar");
                }

                break;
            case "action_charging_report_push":
                ReportTracker.Holder.getReport().log("ChargeReport_Report_Clicked", true);

                boolean unPlugKeyguardLocked = ViewUtil.isKeyguardLockedCompat(AppContext.getAppContext(), false);

                if (unPlugKeyguardLocked) {
                    DismissKeyguardActivity.startIfLocked(chargingReportManager.context);
                    ThreadUtils.postDelayed(chargingReportManager.new ClickReportRunnable(), DateUtils.SECOND_IN_MILLIS * 30);
                } else {
                    // Unlike the bar path, this one calls the static reset() first and then shows
                    // the manager's reportContext, tagged "Unplug_Unlocked".
                    ChargingReportManager.reset();
                    chargingReportManager.showReport(chargingReportManager.reportContext, "Unplug_Unlocked");
                }

                break;
        }
    }
}
