/*
 * Set-default-launcher prompt that shows the fullscreen guide through runUpTo with the
 * PREF_KEY_SET_DEFAULT_TIMES key and a limit of 3. Validity is checked against that count, the
 * last show time, the screen lock and whether a float window is already open. It shares both
 * preference keys and its priority with SetDefaultLauncherBack.
 */
package com.melnovio.theme.personalized.home;

import android.text.format.DateUtils;

import com.melnovio.theme.personalized.home.dialog.LauncherFloatWindowManager;

public class SetDefaultLauncherPrompt implements PopupOccasion
{
	private static final String TAG = SetDefaultLauncherPrompt.class.getSimpleName();

	/**
	 * The value is -1 until isValid first decides. After that, the first result is returned on
	 * every call, so later changes to preferences, the lock state or the float window are not seen
	 * by this instance.
	 */
	private int cachedState = -1;

	@Override
	public final boolean show()
	{
		if (LauncherActivityTracker.getInstance().startedLauncher == null)
		{
			return false;
		}

		final PrefsManager prefs = PrefsManager.forContext(AppContext.context);
		prefs.runUpTo(new Runnable()
		{
			@Override
			public void run()
			{
				LauncherFloatWindowManager.getInstance().showNormalGuide(AppContext.getAppContext(), LauncherFloatWindowManager.FloatWindowKind.fullscreen,
						false, null);
				prefs.putLong("PREF_KEY_LAST_SET_DEFAULT_TIME", System.currentTimeMillis());
			}
		}, "PREF_KEY_SET_DEFAULT_TIMES", 3);
		return true;
	}

	@Override
	public final boolean isValid()
	{
		if (LauncherActivityTracker.getInstance().startedLauncher == null)
		{
			return false;
		}

		if (cachedState >= 0)
		{
			return cachedState > 0;
		}
		PrefsManager prefs = PrefsManager.forContext(AppContext.context);
		if (prefs.getInt("PREF_KEY_SET_DEFAULT_TIMES", 0) >= 3)
		{
			cachedState = 0;
			return false;
		}
		long lastShowTime = prefs.getLong("PREF_KEY_LAST_SET_DEFAULT_TIME", -1);
		// A missing time (-1) blocks the prompt, as does a show within the last 12 hours. The
		// prompt therefore needs an earlier stamp, such as the one SetDefaultLauncherBack writes.
		if (lastShowTime <= 0 || System.currentTimeMillis() - lastShowTime <= 12 * DateUtils.HOUR_IN_MILLIS)
		{
			cachedState = 0;
			return false;
		}
		if (DisplayUtils.isScreenLocked())
		{
			cachedState = 0;
			return false;
		}
		if (LauncherFloatWindowManager.getInstance().isShowing())
		{
			cachedState = 0;
			return false;
		}

		cachedState = 1;
		return true;
	}

	@Override
	public final int getPriority()
	{
		return OccasionType.SET_DEFAULT_BACK.code;
	}
}
