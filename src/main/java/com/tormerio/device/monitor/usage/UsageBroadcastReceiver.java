/*
 * Handles broadcasts that the app and the system send to this receiver. Only the session-start
 * action does any work: it nudges the app-usage monitor, and the mobile-usage monitor when steal
 * monitoring is on, by posting message code 100 to each one's handler. Every other listed action
 * falls through without effect. After each broadcast, the receiver checks its own component state
 * and turns itself back on if it has been disabled.
 */
package com.tormerio.device.monitor.usage;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import com.melnovio.theme.personalized.home.AppUsageMonitor;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.MobileUsageMonitor;
import com.melnovio.theme.personalized.home.MobileUsageQuery;

/**
 * 监听Android系统广播
 */
public class UsageBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action makes the string switch throw NullPointerException before any case runs.
        final String action = intent.getAction();
        new StringBuilder()
                .append("onReceive:").append(action)
                .append(" process:").append(AppContext.getProcessName()).append(":").append(Process.myPid())
                .append(" - ").append(Thread.currentThread().getName());


        //注意：这里处理广播的时候不能耗时非常长，否则可能导致ANR
        switch (action) {
            case "hs.app.session.SESSION_START":
                handleOnSessionStart();
                break;
            case "hs.app.session.SESSION_END":
                break;
            case "hs.commons.config.CONFIG_CHANGED":
                break;
            case "android.net.conn.CONNECTIVITY_CHANGE":
                break;
            case "android.intent.action.BOOT_COMPLETED":
                break;
            case "android.intent.action.ACTION_SHUTDOWN":
                break;
            case "android.intent.action.USER_PRESENT":
                break;
        }

        //re-enable receiver if it was disabled
        String receiverName = UsageBroadcastReceiver.class.getName();
        PackageManager pm = AppContext.getAppContext().getPackageManager();
        // Only the explicit DISABLED state is changed. DEFAULT and user-disabled states are left
        // as they are, and DONT_KILL_APP keeps the process alive during the change.
        if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED == pm.getComponentEnabledSetting(new ComponentName(AppContext.getAppContext(), receiverName))) {
            pm.setComponentEnabledSetting(new ComponentName(AppContext.getAppContext(), receiverName), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * 事件：hs.app.session.SESSION_START
     */
    private void handleOnSessionStart() {
        AppUsageMonitor appUsageMonitor = AppUsageMonitor.Holder.getInstance();
        // Both checks are needed: the message is posted only while monitoring is on and the
        // handler already exists, so nothing is queued before startup.
        if (appUsageMonitor.monitoring.get() && null != appUsageMonitor.handler) {

                appUsageMonitor.handler.sendMessage(appUsageMonitor.handler.obtainMessage(100));
            
        }
        
        MobileUsageMonitor mobileUsageMonitor = MobileUsageMonitor.Holder.getInstance();
        if (mobileUsageMonitor.monitoring.get() && null != mobileUsageMonitor.handler){
            // The mobile monitor is refreshed only when steal monitoring is on, and its load
            // options pass along the monitor's current start date and steal flag.
            if (mobileUsageMonitor.stealMonitoring) {
                mobileUsageMonitor.handler.sendMessage(mobileUsageMonitor.handler.obtainMessage(100,
                        new MobileUsageQuery.LoadOptions(mobileUsageMonitor.startDate, mobileUsageMonitor.stealMonitoring)));
            }
        }
    }

}
