/*
 * Holds the process-wide Application so static helpers can reach a Context and the "AcbService"
 * preferences; application must be assigned before either getter runs, or they throw
 * RuntimeException.
 */
package com.melnovio.theme.personalized.home;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public final class AppHolder
{
    public static Application application;

    public static Context getAppContext()
    {
        if (application != null)
        {
            return application;
        }
        throw new RuntimeException("Please call AcbService.initialize() before use any function.");
    }

    public static SharedPreferences getPrefs()
    {
        Context context = getAppContext();
        return context.getSharedPreferences("AcbService", 0);
    }
}
