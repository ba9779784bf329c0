/*
 * Deprecated mutable holder for a single public ad identifier string.
 */
package com.melnovio.theme.personalized.home;

@Deprecated
public final class AdIdentifier {
   public String identifier;
}
