package com.melnovio.theme.personalized.home;

import android.graphics.drawable.Drawable;

import com.melnovio.theme.personalized.home.customize.onetap.OneTapWallpaperView;

final class   ActiveSession$26 extends ImageTarget3.Callback {
	final DesktopLauncher this$0;
		
	@Override
	public final void onAnimationStart (final Drawable wallpaper ) {
		// The flag stays true until onAnimationEnd runs.
		this.this$0.isOneTapWallpaperBusy = true;
	}
	
	@Override
	public final void onAnimationEnd (final Drawable wallpaper ) {
		     this.this$0.isOneTapWallpaperBusy = false;
		     int shuffleCount = OneTapWallpaperView.getShuffleCountAndRecord();
		     // Only cycle steps 0 and 1 trigger a follow-up. Any other step only clears the
		     // loading flag.
		     switch(OneTapWallpaperView.getCycleStep(shuffleCount)) {
		     case 0:
		        this.this$0.showDialogFragment(RewardDialog.newInstance(0));
		        break;
		     case 1:
		        this.this$0.showDialogFragment(RewardDialog.newInstance(1));
		        break;
		     default:
		        break;
		     }
	}

	 ActiveSession$26 (final DesktopLauncher $outer_L1) {
		super();
		this.this$0 = $outer_L1;
	}
	
}
