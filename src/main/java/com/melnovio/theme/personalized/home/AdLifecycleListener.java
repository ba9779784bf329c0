/*
 * Callbacks for an ad's load start, finish or failure code, presentation, view display and
 * dismissal.
 */
package com.melnovio.theme.personalized.home;

public interface AdLifecycleListener {
  void onAdDismissed();

  void onLoadFailed(int error);

  void onLoadFinished();

  void onLoadStarted();

  void onPresented();

  void onViewShown();
}
