package com.melnovio.theme.personalized.home;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the element of an ad theme's layout that fills a view slot of a holder
 * (ThemeAdView.AdViewHolder).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ThemeElement {
    String name();
}
