package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

/**
 * Whether the launcher's home screen is the activity in front (the call and message assistants
 * log it with their alerts). Follows the app's activities once started.
 */
public final class LauncherStateMonitor implements Application.ActivityLifecycleCallbacks {
    private static final LauncherStateMonitor INSTANCE = new LauncherStateMonitor();

    public boolean isOnLauncher;
    private String homeClassName;

    public static LauncherStateMonitor getInstance() {
        return INSTANCE;
    }

    public void start(Application application) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(application.getPackageName());
        ResolveInfo info = application.getPackageManager().resolveActivity(home, 0);
        homeClassName = info != null && info.activityInfo != null ? info.activityInfo.name : null;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isOnLauncher = activity.getClass().getName().equals(homeClassName);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        isOnLauncher = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
