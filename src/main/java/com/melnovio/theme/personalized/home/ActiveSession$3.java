package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.desktop.CellLayout;

final class ActiveSession$3 implements Runnable {
	final DesktopLauncher this$0;
	final int $appWidgetId;
	final int $requestCode;
	final CellLayout $dropLayout;

	@Override
	public final void run() {
		this.this$0.bindWidgetResult(this.$appWidgetId, this.$requestCode);
		// The layout stays drop-pending until bindWidgetResult has returned.
		this.$dropLayout.setDropPending(false);
	}

	ActiveSession$3(DesktopLauncher session, int appWidgetId, int requestCode, CellLayout dropLayout) {
		this.this$0 = session;
		this.$appWidgetId = appWidgetId;
		this.$requestCode = requestCode;
		this.$dropLayout = dropLayout;
	}
}
