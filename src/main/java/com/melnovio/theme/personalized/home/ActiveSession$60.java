/*
 * First logs one analytics event for each configured launcher package that is installed. If this
 * app is not the default launcher, it posts ActiveSession$60$1 after 500 ms. Otherwise it resets
 * the set-default count and time and calls access$5500.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;

import java.util.List;

final class ActiveSession$60 implements Runnable {
	   final DesktopLauncher this$0;

	   @Override
	   public final void run() {
		  List<String> competingLaunchers = DisplayUtils.getInstalledPackageNames();
		  // The cast through a raw List assumes that every entry in the config list is a String.
		  for (String it : (List<String>) (List) LocalConfig.getList("Application", "AppLists", "Launcher")) {
			 if(competingLaunchers.contains(it)) {
				Analytics.logEvent("Alert_SetAsDefaultLauncher_UserWithCompetitor", new String[]{"name", it});
			 }
		  }

		   if(!DisplayUtils.isDefaultLauncher()) {
				(new Handler()).postDelayed(new ActiveSession$60$1(this), 500L);
			} else {
				PrefsManager prefs = PrefsManager.getInstance(AppContext.context);
				// Resets the attempt count to 0 and the last-attempt time to -1.
				prefs.putInt("PREF_KEY_SET_DEFAULT_TIMES", 0);
				prefs.putLong("PREF_KEY_LAST_SET_DEFAULT_TIME", -1L);
				DesktopLauncher.access$5500(this.this$0);
			}
	   }

	   ActiveSession$60(DesktopLauncher session) {
		  this.this$0 = session;
	   }
	}
