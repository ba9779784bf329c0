/*
 * Static accessors for the screen-flash and SMS assistant switches, which are read from remote
 * config on each call. Several results also depend on the user-level SMS assistant setting or on
 * an activation cutoff read from config. The cutoff check compares the current time with a date
 * read from config, and it gates isEnabled and the call assistant placement.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.notificationcleaner.data.NotificationCleanerProvider;

import java.util.Date;

public final class ScreenFlashConfig {
    public static boolean isEnabled() {
        // The config switch alone is not enough; isActivatedBefore must also be true.
        return ConfigReader.getBoolean(false,
                new String[]{"Application", "ScreenFlash", "SMSAssistant", "Enable"})
                && isActivatedBefore();
    }

    public static boolean isFbMessengerEnabled() {
        return ConfigReader.getBoolean(false,
                new String[]{"Application", "ScreenFlash", "SMSAssistant", "SourceSwitch", "FBMessenger"});
    }

    public static boolean isWhatsAppEnabled() {
        // WhatsApp counts only when the user-level SMS assistant setting is also on.
        return SmsAssistant.isSmsAssistantEnabled()
                && ConfigReader.getBoolean(false,
                new String[]{"Application", "ScreenFlash", "SMSAssistant", "SourceSwitch", "Whatsapp"});
    }

    public static boolean isGmailEnabled() {
        return ConfigReader.getBoolean(false,
                new String[]{"Application", "ScreenFlash", "SMSAssistant", "SourceSwitch", "Gmail"});
    }

    public static boolean isSettingsVisible() {
        // Settings are visible if either switch is on; unlike isEnabled, the activation cutoff is
        // not checked.
        return ConfigReader.getBoolean(false,
                new String[]{"Application", "ScreenFlash", "SMSAssistant", "Enable"})
                || ConfigReader.getBoolean(false,
                new String[]{"Application", "ScreenFlash", "ShowSettings"});
    }

    public static void resetSmsAssistant() {
        // Turns both the notification cleaner and the SMS assistant back on.
        NotificationCleanerProvider.setEnabled(true);
        SmsAssistant.setSmsAssistantEnabled(true);
    }

    public static boolean isFloatingBallEnabled() {
       // Defaults to true, unlike the other switches here.
       return ConfigReader.getBoolean(true,
                new String[]{"Application", "ScreenFlash", "FloatingBall"});
    }

    public static boolean isActivatedBefore() {
        String val = ConfigReader.getString("2020-01-01",
                new String[]{"Application", "ScreenFlash", "ActiveBeforeTime"});
        // The value is split on "-" into year, month and day; a value without three numeric parts
        // throws.
        String[] tms = val.split("-");
        // The deprecated Date constructor takes years since 1900 and a zero-based month, which is
        // why 1900 and 1 are subtracted.
        Date due = new Date(
                Integer.parseInt(tms[0]) - 1900,
                Integer.parseInt(tms[1]) - 1,
                Integer.parseInt(tms[2]));

        // True only while the current time is earlier than the start of that day in the default
        // time zone.
        return new Date(System.currentTimeMillis()).before(due);
    }
}
