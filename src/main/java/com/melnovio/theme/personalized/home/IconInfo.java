package com.melnovio.theme.personalized.home;

/**
 * Where a boost was started: the desktop's boost icon, or the locker's boost toggle (whose boost
 * tip shows only the freed amount, with no follow-up card or ad).
 */
public enum IconInfo {
    DESKTOP_DRAWABLE,
    LOCKER_TOGGLE
}
