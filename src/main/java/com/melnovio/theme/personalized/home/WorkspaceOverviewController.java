/*
 * Holds the settings and scratch state for the workspace overview mode. The constructor reads
 * spacing, column count and shrink factors from resources, the workspace and the device profile.
 * Fields are package-visible so collaborators in this package can read them directly.
 * mCurrentAnimator holds the running animator set.
 */
package com.melnovio.theme.personalized.home;

import android.animation.AnimatorSet;
import android.content.res.Resources;

import com.melnovio.theme.personalized.home.desktop.Workspace;

/**
 * Manages the overview state of the workspace.
 */
public final class WorkspaceOverviewController {

  final DesktopLauncher mLauncher;
  final Workspace mWorkspace;
  public float mFocusRatio;
  final DecelerateCurveInterpolator mAnimationHelper;
  AnimatorSet mCurrentAnimator;
  int mSpacingOffset;
  float mShrinkFactor;
  float mOverviewShrink;
  float mCenterShrink;
  float[] mPageOffsets;
  float[] mPageScales;

  boolean mUseAnimation;

  int mColumnCount;

  float[] mRowOffsets;

  int mFocusedPage;
  int mPageSpacing;
  float[] mTempX;

  /**
   * Static constants are computed once when the class is loaded.
   */
  static final int NEGATIVE_TOP_OFFSET = -DisplayUtils2.dpToPx(20f);

  static final int SCROLL_THRESHOLD = DisplayUtils2.dpToPx(40f);

  public WorkspaceOverviewController(DesktopLauncher launcher, Workspace workspace) {
    super();
    // Starts at -1, which is outside any valid page index.
    mFocusedPage = -1;
    mAnimationHelper = new DecelerateCurveInterpolator();
    mLauncher = launcher;
    mWorkspace = workspace;
    DeviceProfile deviceProfile = mLauncher.deviceProfile;
    Resources resources = launcher.getResources();
    mPageSpacing = resources.getInteger(R.integer.i);
    mSpacingOffset = resources.getInteger(R.integer.a3);
    mColumnCount = resources.getInteger(R.integer.a2);
    // Resource values are whole percentages. For example, 85 becomes 0.85.
    mShrinkFactor = (float) resources.getInteger(R.integer.a_) / 100f;
    // Unlike the other shrink factors, this one is taken from the workspace rather than from
    // resources.
    mOverviewShrink = workspace.getOverviewModeShrinkFactor();
    mCenterShrink = (float) resources.getInteger(R.integer.a9) / 100f;
    // Read once at construction, so later changes to the profile are not reflected.
    mUseAnimation = deviceProfile.shouldAnimate();
  }

}
