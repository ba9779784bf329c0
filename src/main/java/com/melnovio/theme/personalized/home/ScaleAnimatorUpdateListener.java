/*
 * Animates the overview controller's workspace on each animator frame. By the animated fraction,
 * it blends scale X and Y from their start values toward the controller's mFocusRatio and
 * translation Y from start to end, then invalidates the workspace.
 */
package com.melnovio.theme.personalized.home;

import android.animation.ValueAnimator;

final class ScaleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  private final WorkspaceOverviewController owner;
  private final float startScale;
  private final float startScaleY;
  private final float startTranslationY;
  private final float endTranslationY;

  @Override public final void onAnimationUpdate(ValueAnimator animation) {
    WorkspaceOverviewController overview = owner;
    float startScale = this.startScale;
    float startScaleY = this.startScaleY;
    float startTranslationY = this.startTranslationY;
    float endTranslationY = this.endTranslationY;
    final float f = animation.getAnimatedFraction();
    // mFocusRatio is read on every frame, so a change during the animation shifts the target; for
    // example, start 1.0, ratio 0.8 and fraction 0.5 give 0.9.
    float currentScaleX = startScale + f * (overview.mFocusRatio - startScale);
    float currentScaleY = startScaleY + f * (overview.mFocusRatio - startScaleY);
    float currentTransY = startTranslationY + f * (endTranslationY - startTranslationY);
    overview.mWorkspace.setScaleX(currentScaleX);
    overview.mWorkspace.setScaleY(currentScaleY);
    overview.mWorkspace.setTranslationY(currentTransY);
    overview.mWorkspace.invalidate();
  }

  ScaleAnimatorUpdateListener(WorkspaceOverviewController owner, float startScale,
      float startScaleY, float startTranslationY, float endTranslationY) {
    this.owner = owner;
    this.startScale = startScale;
    this.startScaleY = startScaleY;
    this.startTranslationY = startTranslationY;
    this.endTranslationY = endTranslationY;
  }
}
