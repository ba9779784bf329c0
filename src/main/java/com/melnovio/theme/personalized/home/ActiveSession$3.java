/*
 * Runnable that finishes a widget drop. It binds the widget result for the captured id and request
 * code, then clears the drop-pending mark on the target cell layout.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.CellLayout;

final class ActiveSession$3 implements Runnable {
	final DesktopLauncher launcher;
	final int appWidgetId;
	final int requestCode;
	final CellLayout dropLayout;

	@Override
	public final void run() {
		this.launcher.bindWidgetResult(this.appWidgetId, this.requestCode);
		// The layout stays marked as drop-pending until bindWidgetResult has returned.
		this.dropLayout.setDropPending(false);
	}

	ActiveSession$3(DesktopLauncher session, int appWidgetId, int requestCode, CellLayout dropLayout) {
		this.launcher = session;
		this.appWidgetId = appWidgetId;
		this.requestCode = requestCode;
		this.dropLayout = dropLayout;
	}
}
