/*
 * Always-valid occasion that, while a launcher activity is running, shows the fullscreen
 * set-default guide, stamps the show time and clears the prompt counter.
 */
package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

public class SetDefaultLauncherBack implements PopupOccasion
{
	private static final String TAG = SetDefaultLauncherBack.class.getSimpleName();

	@Override
	public final boolean show()
	{
		if (LauncherActivityTracker.getInstance().startedLauncher == null)
		{
			return false;
		}

		LauncherFloatWindowManager.getInstance().showNormalGuide(AppContext.getAppContext(), LauncherFloatWindowManager.FloatWindowKind.fullscreen,
				false, null);
		PrefsManager prefs = PrefsManager.forContext(AppContext.context);
		prefs.putLong("PREF_KEY_LAST_SET_DEFAULT_TIME", System.currentTimeMillis());
		// Removing the count lets SetDefaultLauncherPrompt's three-show cap start over, and the
		// prompt's 12-hour check reads the time written above.
		prefs.remove("PREF_KEY_SET_DEFAULT_TIMES");
		return true;
	}

	@Override
	public final boolean isValid()
	{
		return true;
	}

	@Override
	public final int getPriority()
	{
		return OccasionType.SET_DEFAULT_BACK.code;
	}
}
