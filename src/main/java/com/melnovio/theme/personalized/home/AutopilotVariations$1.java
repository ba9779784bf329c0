/*
 * Activity lifecycle listener that notifies the content provider when any activity starts or
 * stops. It calls AutopilotBridge with a null argument Bundle and reads
 * AutopilotVariations.context, so that field must be set before the first activity starts. All
 * other callbacks do nothing.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import net.vallara.autopilot.core.AutopilotProvider;

public final class AutopilotVariations$1 implements Application.ActivityLifecycleCallbacks
{
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle)
    {
    
    }

    @Override
    public final void onActivityStarted(Activity activity)
    {
        AutopilotBridge.call(AutopilotVariations.context, AutopilotProvider.Y(AutopilotVariations.context), "CALL_ON_ACTIVITY_START", null);
    }

    @Override
    public final void onActivityResumed(Activity activity)
    {
    }

    @Override
    public final void onActivityPaused(Activity activity)
    {
    }

    @Override
    public final void onActivityStopped(Activity activity)
    {
        AutopilotBridge.call(AutopilotVariations.context, AutopilotProvider.Y(AutopilotVariations.context), "CALL_ON_ACTIVITY_STOP", null);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle)
    {
    }

    @Override
    public final void onActivityDestroyed(Activity activity)
    {
    }
}
