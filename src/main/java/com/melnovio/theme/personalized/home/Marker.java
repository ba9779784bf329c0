/*
 * Declares an empty interface with no methods, usable as a type tag.
 */
package com.melnovio.theme.personalized.home;

public interface Marker {
}
