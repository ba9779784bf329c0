/*
 * Declares a public class with no fields or methods.
 */
package com.melnovio.theme.personalized.home;

public class EmptyHolder
{
}
