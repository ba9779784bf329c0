package com.melnovio.theme.personalized.home;

/**
 * Notification utilities methods.
 */
public final class Notifications {
}
