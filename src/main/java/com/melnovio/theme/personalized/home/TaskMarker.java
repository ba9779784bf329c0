/*
 * Empty marker type; Task keeps one in a field that reset() clears.
 */
package com.melnovio.theme.personalized.home;

public interface TaskMarker {
}
