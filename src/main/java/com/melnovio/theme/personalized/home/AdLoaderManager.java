/*
 * Contract for an ad loader that is set up with a Context, load callbacks and listeners keyed by
 * ad unit id, and then offers isLoaded and show.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

public interface AdLoaderManager {
  void initialize(Context context);
  void setLoadCallbacks(AdLoadCallback callbacks);
  void setAdLoaderListener(String adUnitId, AdLoaderListener listener);
  void setNativeAdListener(String adUnitId, AdNativeListener nativeListener);
  boolean isLoaded();
  void show();
}
