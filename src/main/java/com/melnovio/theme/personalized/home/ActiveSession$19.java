package com.melnovio.theme.personalized.home;

import android.content.DialogInterface;

final class ActiveSession$19 implements DialogInterface.OnClickListener {
	final DesktopLauncher this$0;
	final PreloadIconView $preloadIcon;
	final String $widgetName;
	final AppWidgetInfo $widget;
	
	@Override
	public final void onClick (final DialogInterface d, final int which ) {
	      // Ignores which button was pressed and binds the pending widget using the component
	      // parsed from the stored name.
	      this.this$0.bindPendingWidget(this.$preloadIcon, ComponentUid.fromString(this.$widgetName), this.$widget);
	 }
	
	
	 ActiveSession$19 (final DesktopLauncher $outer_L1, final PreloadIconView $preloadIcon, final String $widgetName, final AppWidgetInfo $widget) {
		this.this$0 = $outer_L1;
		this.$preloadIcon =$preloadIcon;
		this.$widgetName =$widgetName;
		this.$widget =$widget;
	}
	
}
