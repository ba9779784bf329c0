package com.melnovio.theme.personalized.home;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks classes internal to the ads code; it has no effect at run time.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface AdsInternal {
}
