package com.melnovio.theme.personalized.home;

/**
 * The null value of the ad library's event data: metadata that is one is not sent.
 */
public final class NullValue {
}
