/*
 * Sets up app-wide state once per process: it stores the Application, counts started activities to
 * drive AppStateMonitor's foreground sessions, and prepares RegionDetector. The region setup loads
 * the saved country code, then launches an asynchronous IP country lookup whose reply, delivered
 * later through the request's handler, may replace and persist that code.
 * RegionDetector.detectCountry() only consults the telephony service once this setup has set it.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public final class AcbInitializer {
    public static void init(Application application) {
        // A non-null application means init already ran, so repeated calls register no second set
        // of callbacks and start no second lookup.
        if (AppHolder.application == null) {
            AppHolder.application = application;
            final AppStateMonitor sessionTracker = AppStateMonitor.getInstance();
            application.registerActivityLifecycleCallbacks(
                    new Application.ActivityLifecycleCallbacks() {

                        public void onActivityStarted(Activity activity) {
                            AcbLogger.log(AppHolder.getAppContext(), Log.DEBUG,
                                    "onActivityStart()-start thread id = "
                                            + Thread.currentThread().getId());
                            // The first started activity, moving the count from 0 to 1, opens a
                            // session; later starts only raise the count.
                            if (sessionTracker.activityCount == 0) {
                                sessionTracker.startSession();

                            }
                            sessionTracker.activityCount++;

                            AcbLogger.log(AppHolder.getAppContext(), Log.DEBUG,
                                    "onActivityStart()-end, activityCounter = "
                                            + sessionTracker.activityCount + ", thread id = "
                                            + Thread.currentThread()
                                            .getId());

                        }

                        public void onActivityStopped(Activity activity) {
                            AppStateMonitor sessionTracker1 = sessionTracker;
                            sessionTracker1.activityCount--;
                            // A stop without a matching start would drive the count negative; it
                            // is clamped to 0 and logged so the next start still opens a session.
                            if (sessionTracker1.activityCount < 0) {
                                sessionTracker1.activityCount = 0;
                                AcbLogger.log(AppHolder.getAppContext(), Log.ERROR,
                                        "ERROR: activity count < 0 !!!");
                            }
                            // The last started activity stopping ends the session, which also
                            // resets the count to 0.
                            if (sessionTracker1.activityCount == 0) {
                                sessionTracker1.endSession();
                            }
                        }

                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                        }

                        @Override
                        public void onActivityResumed(Activity activity) {

                        }

                        @Override
                        public void onActivityPaused(Activity activity) {

                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity,
                                Bundle outState) {

                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {

                        }
                    });
            final RegionDetector regionDetector = RegionDetector.getInstance();
            // Region setup runs only while appContext is unset, so the telephony manager and IP
            // lookup are created once.
            if (regionDetector.appContext == null) {
                Context context = application;
                regionDetector.appContext = context;
                regionDetector.telephonyManager = (TelephonyManager) regionDetector.appContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                regionDetector.ipLocator = new IpCountryLocator(new IpCountryLocator.CountryListener() {
                    @Override
                    public final void onCountry(String country) {
                        // An empty IP reply skips the update but still persists whatever code is
                        // current. A reply equal to the current code returns early without
                        // persisting; otherwise the code becomes the upper-cased IP country, e.g.
                        // "de" gives "DE", and is then replaced by a non-empty SIM or network
                        // country, which is trimmed but not upper-cased.
                        if (!TextUtils.isEmpty(country)) {
                            if (TextUtils.isEmpty(country)
                                    || TextUtils.equals(country, regionDetector.countryCode)) {
                                return;
                            }
                            regionDetector.countryCode = country.toUpperCase();

                            // Prefer the SIM or network country over the IP result when available
                            String simCountry = regionDetector.detectCountry();
                            if (!TextUtils.isEmpty(simCountry)) {
                                regionDetector.countryCode = simCountry;
                            }
                        }

                        // Persist country code
                        RegionDetector.persistCountryCode(regionDetector.countryCode);
                    }
                });
                // start() only posts the lookup to the worker thread, and the reply is posted back
                // to this calling thread, so the saved code read on the next line is already in
                // place when the reply is compared against it.
                regionDetector.ipLocator.start();
                // Reads the code persisted by an earlier run; an empty result means none was
                // saved.
                regionDetector.countryCode = RegionDetector.getCountryCode();
                if (!TextUtils.isEmpty(regionDetector.countryCode)) {
                    regionDetector.countryCode = regionDetector.countryCode.toUpperCase();
                }
            }

        }

    }
}
