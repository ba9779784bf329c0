package com.melnovio.theme.personalized.home;

/**
 * Marker interface.
 */
public interface ConfigMarker {
}
