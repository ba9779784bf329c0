/*
 * The constant is implicitly static final, so the version check runs once, when the interface is
 * first initialized.
 */
package com.melnovio.theme.personalized.home;

public interface FeatureFlags7 {

    boolean enabled = BuildVersion.isAtLeastOreoMr1();
}
