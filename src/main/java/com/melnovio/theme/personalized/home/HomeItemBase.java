/*
 * Empty abstract base class with no members or behavior of its own.
 */
package com.melnovio.theme.personalized.home;

public abstract class HomeItemBase {
}
