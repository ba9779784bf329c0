/*
 * Static helpers for the SMS assistant switch, stored in shared preferences, and for finding the
 * default SMS app.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Telephony;

import java.util.List;

public final class SmsAssistant {

    public static void setSmsAssistantEnabled(boolean enabled) {
        SharedPrefsHelper.getInstance().putBoolean("prefs_sms_message_assistant", enabled);
        // Persists the switch and then broadcasts NOTIFY_CHANGE_SMS_ASSISTANT so that listeners
        // can refresh.
        EventBus.postNotification("NOTIFY_CHANGE_SMS_ASSISTANT");
    }

    public static boolean isSmsAssistantEnabled() {
        // The fallback default comes from the handler's settings, so NotificationHandler must
        // already be initialized or this throws IllegalStateException.
        return SharedPrefsHelper.getInstance().getBoolean("prefs_sms_message_assistant", NotificationHandler.getInstance().getSettings().isSmsAssistantDefaultEnabled());
    }

    public static String getDefaultSmsApp(Context context) {
        // API 19+ asks Telephony. Any exception yields an empty string rather than null.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                return Telephony.Sms.getDefaultSmsPackage(context);
            } catch (Exception e) {
                return "";
            }
        }
        // Older versions take the first activity that can view the SMS/MMS directory type, or null
        // if there is none.
        List smsActivities = context.getPackageManager().queryIntentActivities(
                new Intent("android.intent.action.VIEW").addCategory("android.intent.category.DEFAULT").setType("vnd.android-dir/mms-sms"), 0);
        return (smsActivities == null || smsActivities.isEmpty()) ? null : ((ResolveInfo) smsActivities.get(0)).activityInfo.packageName;
    }
}
