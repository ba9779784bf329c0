/*
 * Two empty marker interfaces, where SubMarker extends Marker.
 */
package com.melnovio.theme.personalized.home;

public final class MarkerContracts {

    public interface SubMarker extends Marker {
    }

    public interface Marker {
    }
}
