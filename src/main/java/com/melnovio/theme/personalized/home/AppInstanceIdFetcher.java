package com.melnovio.theme.personalized.home;

import com.google.android.gms.internal.measurement.zzdz;

import java.util.concurrent.Callable;

/**
 * Fetches the application instance id.
 */
final class AppInstanceIdFetcher implements Callable
{
    private final MeasurementApp app;
    private final zzdz appInfo;

    /**
     * Constructs the object.
     *
     * @param source  The app.
     * @param source1 The application info.
     */
    AppInstanceIdFetcher(MeasurementApp source, zzdz source1) {
        app = source;
        appInfo = source1;
    }

    /**
     * Executes the expression.
     *
     * @return The app instance id, or null.
     */
    @Override
    public final Object call() {
        String instanceId = null;
        AppInfo applicationData;
        // When settings enable appInfo.S, the info is loaded through the app; otherwise the stored
        // record for appInfo.S is read.
        if (app.getSettings().isEnabledFor(appInfo.S)) {
            applicationData = app.loadAppInfo(appInfo);
        } else {
            applicationData = app.getStorage().getAppInfo(appInfo.S);
        }
        // Either path may give null. That is logged as an error and null is returned instead of
        // throwing.
        if (applicationData == null) {
            app.logger().error.log("App info was null when attempting to get app instance id");
        } else {
            instanceId = applicationData.getAppInstanceId();
        }
        return instanceId;
    }
}
