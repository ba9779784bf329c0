package com.melnovio.theme.personalized.home;

public final class ActiveSession$14 implements Runnable {
	final DesktopLauncher this$0;
	final AppInfo $appInfo;

	public ActiveSession$14 (final DesktopLauncher $outer_L1, final AppInfo $appInfo) {
		this.this$0 = $outer_L1;
		this.$appInfo = $appInfo;
	}
	
	@Override
	public final void run (){
		ComponentUid model = this.this$0.model;
      AppInfo appInfo = this.$appInfo;
      Object lock = ComponentUid.lock;
      // Shares its lock with the add in ActiveSession$15, so removes and adds on appInfos never
      // interleave.
      synchronized(lock) {
         model.dataModel.appInfos.remove(appInfo);
      }
	}
	
}
