/*
 * Occasion that is always valid and, while a launcher activity is running, asks a
 * ChargingScreenGuideHelper to show the charging-screen guide.
 */
package com.melnovio.theme.personalized.home;

public class ChargingScreenGuide implements PopupOccasion
{
	private static final String TAG = ChargingScreenGuide.class.getSimpleName();

	@Override
	public final boolean show()
	{
		DesktopLauncher launcher = LauncherActivityTracker.getInstance().startedLauncher;
		if (launcher == null)
		{
			return false;
		}

		boolean shown = new ChargingScreenGuideHelper(launcher).tryShow();

		// The event is logged and the shown flag is saved only when the helper reports a display,
		// so a failed attempt leaves the flag unset.
		if (shown)
		{
			Analytics.logEvent("Alert_LockerScreen_Shown");
			PrefsManager.forContext(AppContext.secondaryContext).putBoolean("pref_key_charging_screen_dialog_guide_shown", true);
		}
		return shown;
	}

	@Override
	public final boolean isValid()
	{
		return true;
	}

	@Override
	public final int getPriority()
	{
		return OccasionType.CHARGING_REPORT_GUIDE.code;
	}
}
