package com.melnovio.theme.personalized.home;

/**
 * The lock screen as its pages see it.
 */
public interface LockScreenListener {
    void dismiss();

    /** Locked keeps the locker's page in front; unlocked leaves it. */
    void setLocked(boolean locked);
}
