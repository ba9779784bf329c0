package com.melnovio.theme.personalized.home;

/**
 * Where an app's unread count comes from: the phone's missed calls, the SMS inbox, Gmail, an app
 * recommended for badges, or the notifications it posts (COMMON).
 */
public enum AccessType {
    PHONE, SMS, GMAIL, RECOMMENDED, COMMON
}
