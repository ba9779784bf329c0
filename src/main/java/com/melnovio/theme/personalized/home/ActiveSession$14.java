/*
 * Runnable that removes one AppInfo from the model's app list while holding ComponentUid.lock.
 */
package com.melnovio.theme.personalized.home;

public final class ActiveSession$14 implements Runnable {
	final DesktopLauncher launcher;
	final AppInfo appInfo;

	public ActiveSession$14 (final DesktopLauncher launcher, final AppInfo appInfo) {
		this.launcher = launcher;
		this.appInfo = appInfo;
	}
	
	@Override
	public final void run (){
		ComponentUid model = this.launcher.model;
      AppInfo appInfo = this.appInfo;
      Object lock = ComponentUid.lock;
      // ActiveSession$15 adds to this list under the same lock, so a remove and an add never
      // interleave.
      synchronized(lock) {
         model.dataModel.appInfos.remove(appInfo);
      }
	}
	
}
