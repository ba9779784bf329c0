/*
 * Wallpaper animation callback that keeps the launcher's busy flag in step with the one-tap
 * wallpaper animation. When the animation ends, it may also show a reward dialog.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.drawable.Drawable;

import com.melnovio.theme.personalized.home.customize.onetap.OneTapWallpaperView;

final class   ActiveSession$26 extends ImageTarget3.Callback {
	final DesktopLauncher launcher;
		
	@Override
	public final void onAnimationStart (final Drawable wallpaper ) {
		// The flag stays true until onAnimationEnd runs.
		this.launcher.isOneTapWallpaperBusy = true;
	}
	
	@Override
	public final void onAnimationEnd (final Drawable wallpaper ) {
		     this.launcher.isOneTapWallpaperBusy = false;
		     // The returned shuffle count decides the cycle step below.
		     int shuffleCount = OneTapWallpaperView.getShuffleCountAndRecord();
		     // Steps 0 and 1 each show a RewardDialog built with that same number, and any other
		     // step shows no dialog.
		     switch(OneTapWallpaperView.getCycleStep(shuffleCount)) {
		     case 0:
		        this.launcher.showDialogFragment(RewardDialog.newInstance(0));
		        break;
		     case 1:
		        this.launcher.showDialogFragment(RewardDialog.newInstance(1));
		        break;
		     default:
		        break;
		     }
	}

	 ActiveSession$26 (final DesktopLauncher launcher) {
		super();
		this.launcher = launcher;
	}
	
}
