/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.melnovio.theme.personalized.home;

public interface ApiOptionsMarker {
}
