/*
 * Derives yes/no answers about data usage consent from GdprConsentManager's stored state, its GDPR
 * user flag and the SDK version number.
 */
package com.melnovio.theme.personalized.home;

import java.util.Calendar;

/**
 * Checks of the user's data usage consent state.
 */
public final class DataUsageConsent
{
	public static boolean isAccepted()
	{
		final GdprConsentManager.ConsentState consentState = GdprConsentManager.getConsentState();
		return consentState == GdprConsentManager.ConsentState.ACCEPTED;
	}

	public static boolean shouldShowConsent()
	{
		// When a GDPR user on a new version has not accepted, the result is false once the current
		// time reaches the fixed trigger time. Before that time it falls through to the declined
		// check below.
		if (!isAccepted() && GdprConsentManager.isGdprUser() && isNewVersion())
		{
			Calendar triggerTime = Calendar.getInstance();
			triggerTime.set(2018, Calendar.MAY, 25, 6, 0, 0);
			Calendar now = Calendar.getInstance();
			if (!now.before(triggerTime))
			{
				return false;
			}
		}
		return GdprConsentManager.getConsentState() != GdprConsentManager.ConsentState.DECLINED;
	}

	public static boolean isNewVersion() {
		// True for version 196 or higher; for example 195 gives false.
		return AppContext.getSdkInfo().version >= 196 ;
	}
}
