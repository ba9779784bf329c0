package com.melnovio.theme.personalized.home;

import android.content.DialogInterface;

final class ActiveSession$19 implements DialogInterface.OnClickListener {
	final DesktopLauncher launcher;
	final PreloadIconView preloadIcon;
	final String widgetName;
	final AppWidgetInfo widget;
	
	@Override
	public final void onClick (final DialogInterface d, final int which ) {
	      // Ignores which button was pressed and opens the store listing of the widget's app
	      // from its package name.
	      this.launcher.startActivitySafely(this.preloadIcon, ComponentUid.getInstallInfo(this.widgetName), this.widget);
	 }
	
	
	 ActiveSession$19 (final DesktopLauncher launcher, final PreloadIconView preloadIcon, final String widgetName, final AppWidgetInfo widget) {
		this.launcher = launcher;
		this.preloadIcon =preloadIcon;
		this.widgetName =widgetName;
		this.widget =widget;
	}
	
}
