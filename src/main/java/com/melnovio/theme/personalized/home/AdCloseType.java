package com.melnovio.theme.personalized.home;

/**
 * How a report page was left.
 */
public enum AdCloseType {
    BACK,
    CLOSE_BTN,
    OTHER
}
