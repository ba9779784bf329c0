package com.melnovio.theme.personalized.home;

/**
 * A stateless base; reset is the only hook subclasses can override.
 */
public class BaseAdComponent {
  public void reset() {
    // Subclasses can override, no-op by default
  }
}
