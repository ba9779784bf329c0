/*
 * When it runs, schedules a ThemeRateInflater for the captured launcher and theme item 1000 ms
 * later through ThreadUtils. That delay comes on top of whatever delay ran this task.
 */
package com.melnovio.theme.personalized.home;

final class PostDelayedTask implements Runnable {

	private final DesktopLauncher launcher;

	private final ThemeItem info;

	PostDelayedTask(DesktopLauncher launcher, ThemeItem info) {
		this.launcher = launcher;
		this.info = info;
	}

	@Override
	public final void run() {
		DesktopLauncher launcher = this.launcher;
		ThemeItem info = this.info;
		ThreadUtils.postDelayed(
				new ThemeRateInflater(launcher, info), 1000L);
	}

}
