package com.melnovio.theme.personalized.home;

/**
 * What the desktop boost icon offers next: a RAM boost on the icon itself, or the battery or CPU
 * cooler screen.
 */
public enum BoostInfo {
    RAM,
    BATTERY,
    CPU_TEMPERATURE
}
