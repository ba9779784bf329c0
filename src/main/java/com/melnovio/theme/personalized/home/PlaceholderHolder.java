/*
 * Empty type with no fields or methods; ThemeCategoryAdapter keeps one instance.
 */
package com.melnovio.theme.personalized.home;

public final class PlaceholderHolder {
}
