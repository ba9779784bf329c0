/*
 * Runnable that adds one AppInfo to the model's app list under ComponentUid.lock, but only if it
 * is not already there.
 */
package com.melnovio.theme.personalized.home;

public final class ActiveSession$15 implements Runnable {
	final DesktopLauncher launcher;
	final AppInfo appInfo;

	public ActiveSession$15 (final DesktopLauncher launcher, final AppInfo appInfo) {
		this.launcher = launcher;
		this.appInfo = appInfo;
	}
	
	@Override
	public final void run (){
		ComponentUid model = this.launcher.model;
		AppInfo info = this.appInfo;
		synchronized(ComponentUid.lock) {
			// The contains check and the add run inside one hold of the lock, so no other locked
			// writer can insert the same entry between them.
			if (!model.dataModel.appInfos.contains(info)) {
				model.dataModel.appInfos.add(info);
			}
		}
	}
	
}
