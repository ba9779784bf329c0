package com.melnovio.theme.personalized.home;

/**
 * The lock screen as its pages see it.
 */
public interface LockScreenListener {
    void dismiss();
}
