package com.calbefen.sms;

/**
 * The SMS side of the message assistant. SMS alerts are shown by NotificationMessageAlertActivity
 * from the default SMS app's notifications; this holds what the feature says about them.
 */
public final class SmsMessageAlertActivity {

    /** The SMS alert's settings. */
    public interface SmsConfig {
        String getName();

        boolean isExtraOptionEnabled();

        boolean isConfigured();

        boolean isAdEnabled();
    }
}
