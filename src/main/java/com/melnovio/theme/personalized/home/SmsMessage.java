package com.melnovio.theme.personalized.home;

/** A text message (sender in title, body in bigText) in an SMS message group. */
public final class SmsMessage extends BaseNotification {
    @Override
    final String getPackageName() {
        return MessageUtils.formatTime(timestamp);
    }
}
