package com.melnovio.theme.personalized.home;

/**
 * Ids of the views which compose the layout of activity.
 */
public final class NativeAdLayoutIds {
  /**
   * createLayoutView inflates layoutId and looks up the other ids inside it.
   */
  int layoutId;
  int containerId;
  int closeButtonId;
  int titleId;
  int subtitleId;
}
