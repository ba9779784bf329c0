/*
 * Closes the normal guide window through LauncherFloatWindowManager. If the owning
 * ResolverGuideView was built with an Activity context, it also finishes that Activity. The guide
 * runs it either at once or at the end of its exit animation.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.Context;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

final class DismissRunnable implements Runnable {
    private final ResolverGuideView owner;

    @Override
    public final void run() {
      ResolverGuideView parent = owner;
      LauncherFloatWindowManager.getInstance().dismissNormalGuide();
      Context baseContext = parent.getContext();
      if (baseContext instanceof Activity) {
        ((Activity) baseContext).finish();
      }
    }

    DismissRunnable(ResolverGuideView owner) {
      this.owner = owner;
    }
  }
