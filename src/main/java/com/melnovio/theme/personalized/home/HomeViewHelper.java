/*
 * Declares an empty final class with no fields or methods.
 */
package com.melnovio.theme.personalized.home;

public final class HomeViewHelper
{
}
