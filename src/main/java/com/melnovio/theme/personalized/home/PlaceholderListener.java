/*
 * Implements the vertical app list's marker interface and declares no members of its own.
 */
package com.melnovio.theme.personalized.home;

final class PlaceholderListener implements VerticalAppList.Marker {
}
