package com.melnovio.theme.personalized.home;

/**
 * Phone states the lock screens respect: a secure keyguard is up, or a call is going on.
 */
public final class LockScreenFlags {
    public static volatile boolean screenLocked;
    public static volatile boolean inCall;
}
