/*
 * Receives the boolean immersive-mode state when it is updated.
 */
package com.melnovio.theme.personalized.home;

public interface ImmersiveModeListener {
  void onImmersiveModeUpdated(boolean immersiveMode);
}
