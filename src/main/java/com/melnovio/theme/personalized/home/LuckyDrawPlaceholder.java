/*
 * Empty final class that declares no fields, methods or constructors of its own.
 */
package com.melnovio.theme.personalized.home;

public final class LuckyDrawPlaceholder {
}
