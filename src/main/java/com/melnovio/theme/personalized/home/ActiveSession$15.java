package com.melnovio.theme.personalized.home;

public final class ActiveSession$15 implements Runnable {
	final DesktopLauncher this$0;
	final AppInfo $appInfo;

	public ActiveSession$15 (final DesktopLauncher $outer_L1, final AppInfo $appInfo) {
		this.this$0 = $outer_L1;
		this.$appInfo = $appInfo;
	}
	
	@Override
	public final void run (){
		ComponentUid model = this.this$0.model;
		AppInfo info = this.$appInfo;
		synchronized(ComponentUid.lock) {
			// The contains check sits inside the lock, so this path never adds a duplicate.
			if (!model.dataModel.appInfos.contains(info)) {
				model.dataModel.appInfos.add(info);
			}
		}
	}
	
}
