package com.melnovio.theme.personalized.home;

/**
 * Has no methods; a method added here must be implemented by every implementer.
 */
public interface AdUnitMarker {
// Marker interface.
}
