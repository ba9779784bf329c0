/*
 * A final class with no members, so it carries no state and no behavior.
 */
package com.melnovio.theme.personalized.home;

public final class HomeConstants {}
