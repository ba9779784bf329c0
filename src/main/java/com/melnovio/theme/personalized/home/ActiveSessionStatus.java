/*
 * Gates a promotion on the launcher activity that LauncherActivityTracker reports as started:
 * valid while one exists, shown only if ActionRecorder allows it.
 */
package com.melnovio.theme.personalized.home;

public class ActiveSessionStatus extends BasePromotion {
  private static final String TAG = ActiveSessionStatus.class.getSimpleName();

  @Override
  public final boolean isValid() {
    return LauncherActivityTracker.getInstance().startedLauncher != null;
  }

  @Override
  public final boolean show() {
    // Reads the tracker once, so the null check and canShow both see the same activity.
    DesktopLauncher activity = LauncherActivityTracker.getInstance().startedLauncher;
    return activity != null && ActionRecorder.canShow(activity);
  }
}
