/*
 * Decides which onboarding guide, if any, should be shown. Each guide must first be accepted by
 * its GuideManager callback and then pass its own preference checks. getGuideToShow tries guides
 * in a fixed priority order and then applies trigger rules: the first trigger ever found is
 * returned and recorded, and a dismissed trigger is held back for an hour. isNewGestureVersion
 * stores its first answer in preferences, so the answer never changes after that.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;

import com.melnovio.theme.personalized.home.GuideManager.TipRequest;
import com.melnovio.theme.personalized.home.GuideManager.ShowDecision;
import com.melnovio.theme.personalized.home.GuideManager.GuideType;

public final class GuideHelper {

	/**
	 * Priority order: the first guide that passes its checks is the one chosen.
	 */
	private static final GuideType[] guideOrder = new GuideType[]{GuideType.SEARCH_BAR_GUIDE, GuideType.HIDE_APP_GUIDE, GuideType.APP_DRAWER_GUIDE};
	
	/**
	 * The first call derives the flag from DisplayUtils.isNewUser and stores it. Every later call
	 * returns the stored value.
	 */
	public static boolean isNewGestureVersion() {
		PrefsManager prefsManager = PrefsManager.getInstance(AppContext.context);
		boolean flag;
		if(prefsManager.contains("PREF_KEY_IS_GESTURE_NEW_VERSION"))
		{
			flag = prefsManager.getBoolean("PREF_KEY_IS_GESTURE_NEW_VERSION", false);
		} else
		{
			flag = DisplayUtils.isNewUser();
			prefsManager.putBoolean("PREF_KEY_IS_GESTURE_NEW_VERSION", flag);
		}
		return flag;
	}
	
	public static GuideType getGuideToShow(Context paramContext, int paramInt) {
		// Returns null for any paramInt below 50.
		if (paramInt >= 50) {
			GuideManager.getInstance().init(paramContext);
			int i = guideOrder.length;
			int k = 0;
			GuideType localTipType;
			// Pick the first guide in order that should be shown
			while (true) {
				if (k >= i) {
					localTipType = null;
					break;
				}
				localTipType = guideOrder[k];
				// Each candidate gets a fresh TipRequest tagged with its type. The guide's
				// callback must accept it before the type-specific checks run.
				TipRequest localCardData = GuideManager.getInstance().createTipRecord();
				localCardData.type = localTipType;
				GuideTipCallback localGuideTipCallback = GuideManager.getInstance().getCallback(localTipType);
				ShowDecision localCardVisibility = ShowDecision.NOT_SHOW;
				if (localGuideTipCallback.accepts(localCardData)) {
					if (localTipType == GuideType.SEARCH_BAR_GUIDE) {
						PrefsManager prefs = PrefsManager.getInstance(AppContext.context);
						int showCount = prefs.getInt(
								"PREF_KEY_SEARCH_BAR_GUIDE_SHOW_COUNT", 0);
						// The search bar guide shows only if search has never been opened, the
						// search bar is shown, and the guide's show count is still zero.
						if (!prefs.getBoolean("search_opened", false)
								&& SearchPrefs.isShowSearchBar() && showCount == 0) {
							localCardVisibility = ShowDecision.SHOW;
						}
					} else if (localTipType == GuideType.HIDE_APP_GUIDE) {
						if (HideAppsGuideTip.shouldShowGuide())
							localCardVisibility = ShowDecision.SHOW;
					} else if (localTipType == GuideType.APP_DRAWER_GUIDE && AppDrawerGuideTip.shouldShowGuide()) {
						localCardVisibility = ShowDecision.SHOW;
					}
				}
				if (localCardVisibility == ShowDecision.SHOW)
					break;
				k++;
			}
			
			// The first time any guide is found, the preference is switched off and the guide is
			// returned without the dismissal check.
			if (localTipType != null && PrefsManager.getInstance(AppContext.context).getBoolean(
					"DESKTOP_GESTURE_GUIDE_TRIGGER_IS_FIRST_TIME_SHOW", true)) {
				PrefsManager.getInstance(AppContext.context).putBoolean(
						"DESKTOP_GESTURE_GUIDE_TRIGGER_IS_FIRST_TIME_SHOW", false);
				return localTipType;
			}
			// A dismissed trigger stays hidden for an hour
			if (localTipType != null && !PrefsManager.getInstance(AppContext.context).getBoolean(
					"DESKTOP_GESTURE_GUIDE_TRIGGER_IS_ON_DISPLAY", true)) {
				long l = PrefsManager.getInstance(AppContext.context)
						.getLong("DESKTOP_GESTURE_GUIDE_TRIGGER_DISMISS_TIME", 0L);
				// Only applies while the trigger is not on display. A stored time of 0 means no
				// dismissal was recorded. For example, a dismissal 30 minutes ago gives 1,800,000
				// ms, which is within 3,600,000, so null is returned; after 61 minutes the guide
				// is returned.
				if (l != 0L && System.currentTimeMillis() - l <= 3600000L) {
					return null;
				}
			}
			return localTipType;
		}
		return null;
	}
	
	/**
	 * Checks only the app drawer guide, with the same callback acceptance and guide check, and a
	 * threshold of 35 instead of 50.
	 */
	public static boolean shouldShowAppDrawerGuide(Context paramContext, int paramInt) {
		boolean flag = false;
		if (paramInt >= 35) {
			GuideManager.getInstance().init(paramContext);
			TipRequest localCardData = GuideManager.getInstance().createTipRecord();
			GuideType localTipType = localCardData.type = GuideType.APP_DRAWER_GUIDE;
			GuideTipCallback localGuideTipCallback = GuideManager.getInstance().getCallback(localTipType);
			boolean bool = localGuideTipCallback.accepts(localCardData);
			if ((bool) && (AppDrawerGuideTip.shouldShowGuide()))
				flag = true;
		}
		return flag;
	}
	
	/**
	 * Asks GuideManager to show the app drawer guide with no extra arguments.
	 */
	public static void showAppDrawerGuide(Context paramContext) {
		GuideManager.getInstance().show(paramContext, GuideType.APP_DRAWER_GUIDE, new Object[0]);
	}
}
