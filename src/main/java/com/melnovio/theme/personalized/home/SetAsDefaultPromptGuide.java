/*
 * Decides whether a repeat prompt to set this app as default home is due. It uses the stored time
 * of the last attempt, the stored prompt count and a live default-launcher check. A due prompt
 * becomes NEXT_SHOW for repeatable requests and SHOW otherwise. Showing queues a
 * SetDefaultLauncherBack occasion, and dismiss does nothing.
 */
package com.melnovio.theme.personalized.home;

public final class SetAsDefaultPromptGuide extends BaseTipHandler {

    @Override
    public GuideManager.GuideType getGuideType() {
        return GuideManager.GuideType.SET_AS_DEFAULT;
    }

    @Override
    public GuideManager.ShowDecision getDisplayMode(GuideManager.TipRequest cardData) {
        boolean showGuide = false;
        PrefsManager manager = PrefsManager.getInstance(AppContext.context);
        // The -1 default fails the reportTime > 0 test, so nothing is prompted before a first
        // attempt is stored.
        long reportTime = manager.getLong("PREF_KEY_LAST_SET_DEFAULT_TIME", -1);
        // Prompt again at most 3 times, at least 6 hours after the last attempt
        if (reportTime > 0 && System.currentTimeMillis() - reportTime > 21600000 && !DisplayUtils.isDefaultLauncher() && manager.getInt("PREF_KEY_SET_DEFAULT_TIMES", 0) < 3) {
            showGuide = true;
        }

        return showGuide ? (cardData.isRepeatable() ? GuideManager.ShowDecision.NEXT_SHOW : GuideManager.ShowDecision.SHOW) : GuideManager.ShowDecision.NOT_SHOW;
    }

    @Override
    public void show(GuideManager.TipRequest cardData) {
        OccasionManager.getInstance().addOccasion(new SetDefaultLauncherBack());
    }

    @Override
    public void dismiss() {
    }
}
