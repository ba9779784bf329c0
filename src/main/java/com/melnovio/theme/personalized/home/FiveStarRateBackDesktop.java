/*
 * Five-star rating occasion that keeps BasePromotion's priority and never-valid show default by
 * overriding both methods. The eligibility result from ActionRecorder is cached for the life of
 * the instance.
 */
package com.melnovio.theme.personalized.home;

public class FiveStarRateBackDesktop extends BasePromotion
{
    private static final String TAG = FiveStarRateBackDesktop.class.getSimpleName();

    /**
     * -1 means not yet computed, 0 means ineligible and 1 means eligible. The launcher and feature
     * checks still run on every call; only the ActionRecorder result is cached.
     */
    private int cachedState = -1;

    @Override
    public final boolean isValid()
    {
        if (LauncherActivityTracker.getInstance().startedLauncher == null)
        {
            return false;
        }
        if (!DesktopLauncher.isFeatureEnabled())
        {
            return false;
        }

        if (cachedState >= 0)
        {
            return cachedState > 0;
        }
        boolean res = ActionRecorder.isFiveStarEligible();
        cachedState = res ? 1 : 0;
        return res;
    }

    @Override
    public final boolean show()
    {
        DesktopLauncher launcher = LauncherActivityTracker.getInstance().startedLauncher;
        if (launcher == null)
        {
            return false;
        }
        return ActionRecorder.canShow(launcher);
    }
}
