/*
 * Vibrates the lock pattern view's vibrator for 25 ms; any exception is logged and swallowed, so
 * the caller is not interrupted.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.applock.view.LockPatternView;

public final class LockPatternVibrator implements Runnable {

	private final LockPatternView view;

	@Override
	public final void run() {
		LockPatternView view = this.view;
		try {
			view.vibrator.vibrate(25L);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public LockPatternVibrator(LockPatternView view) {
		this.view = view;
	}
}
