/*
 * Four levels whose ordinals rise from LOW at 0 to IMMEDIATE at 3.
 */
package com.melnovio.theme.personalized.home;

/**
 * Priority levels.
 */
public enum LoadPriority {
    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE
}
