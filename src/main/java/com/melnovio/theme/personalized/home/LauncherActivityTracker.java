/*
 * Registered as activity lifecycle callbacks, it tracks the resumed activity, the created and
 * started DesktopLauncher, and counts of started launcher, weather, settings-feature and boost
 * activities. Start and stop keep a list of started activity classes and call notifyListeners,
 * which fires a listener's onActivated when one of its classes becomes started and onDeactivated
 * when none remain. getInstance reads the application's activityCallbacks field, so it needs the
 * application context to be a LauncherApplication. Four ad activity classes are finished when
 * stopped, and destroying a launcher dismisses all dialogs.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.melnovio.theme.personalized.home.boost.plus.BoostPlusActivity;
import com.melnovio.theme.personalized.home.notification.SettingsFeatureActivity;
import com.melnovio.theme.personalized.home.weather.WeatherActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.vallara.ads.base.QuietInterstial.BackgroundActivity;
import net.vallara.ads.interstitialad.ExpressInterstitial.AcbExpressInterstitalQuietActivity;
import net.vallara.ads.interstitialad.ExpressInterstitial.AcbExpressInterstitialActivity;
import net.vallara.ads.interstitialad.NativeInterstitial.AcbNativeInterstitalQuietActivity;

public class LauncherActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = LauncherActivityTracker.class.getSimpleName();
    public Activity currentActivity;
    public DesktopLauncher createdLauncher;
    public DesktopLauncher startedLauncher;
    private int launcherStartCount;
    /**
     * Wall-clock time in ms of the latest launcher stop; 0 until the first stop.
     */
    public long lastLauncherStopTime;
    /**
     * Keyed by exact class, and notifyListeners looks up only the class that just started or
     * stopped, so a listener covering several classes hears only transitions of the classes it is
     * stored under.
     */
    Map<Class, ActivityListener> listeners = new HashMap<Class, ActivityListener>();
    /**
     * Last reported state per listener key; an absent key counts as inactive.
     */
    private Map<String, Boolean> listenerStates = new HashMap<>();
    /**
     * Can hold duplicates: two started instances of one class add two entries and each stop
     * removes one, so the class stays started until both stop.
     */
    private List<Class> startedActivities = new ArrayList<Class>(2);

    public static LauncherActivityTracker getInstance() {
        return ((LauncherApplication) AppContext.getContext().getApplicationContext()).activityCallbacks;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof DesktopLauncher) {
            createdLauncher = (DesktopLauncher) activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Class clazz = activity.getClass();
        startedActivities.add(clazz);
        notifyListeners(clazz);
        if (activity instanceof DesktopLauncher) {
            launcherStartCount++;
            startedLauncher = (DesktopLauncher) activity;
        }

        if (activity instanceof WeatherActivity) {
            weatherCount++;
        }

        if (activity instanceof SettingsFeatureActivity) {
            settingsFeatureCount++;
        }
        if (activity instanceof BoostPlusActivity) {
            boostCount++;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared on any pause, so no activity is current between a pause and the next resume.
        currentActivity = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Class clazz = activity.getClass();
        startedActivities.remove(clazz);
        notifyListeners(clazz);
        if (activity instanceof DesktopLauncher) {
            lastLauncherStopTime = System.currentTimeMillis();
            launcherStartCount--;
            // Cleared on any launcher stop, even if another launcher instance is still started.
            startedLauncher = null;
        }
        if (activity instanceof WeatherActivity) {
            weatherCount--;
        }
        if (activity instanceof SettingsFeatureActivity) {
            settingsFeatureCount--;
        }
        if (activity instanceof BoostPlusActivity) {
            boostCount--;
        }
        // These ad activities are finished as soon as they stop, not left alive in the background.
        if (activity instanceof BackgroundActivity
                || activity instanceof AcbNativeInterstitalQuietActivity
                || activity instanceof AcbExpressInterstitialActivity
                || activity instanceof AcbExpressInterstitalQuietActivity) {
            activity.finish();
        }

    }

    private int weatherCount;
    private int settingsFeatureCount;
    public int boostCount;

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof DesktopLauncher) {
            // Any DesktopLauncher destroy clears createdLauncher, even when it already points at a
            // newer instance.
            BaseDialog.dismissAllDialogs();
            createdLauncher = null;
        }
    }

    /**
     * With classes A and B both stored under one listener: A starts, the state goes false to true
     * and onActivated fires; B starts, still true, nothing fires; A stops while B is started, no
     * change; B stops, nothing remains and onDeactivated fires.
     */
    private void notifyListeners(Class clazz) {
        ActivityListener listener = listeners.get(clazz);
        if (listener != null) {
            Boolean state = listenerStates.get(listener.key);
            boolean previousStartState = state == null ? false : state;
            boolean currentStartState = false;
            for (Class activityClass : listener.activityClasses) {
                if (startedActivities.contains(activityClass)) {
                    currentStartState = true;
                    break;
                }
            }
            if (!previousStartState && currentStartState) {
                listenerStates.put(listener.key, true);
                listener.callback.onActivated(listener.key);
            }
            if (previousStartState && !currentStartState) {
                listenerStates.put(listener.key, false);
                listener.callback.onDeactivated(listener.key);
            }
        }
    }

    /**
     * Holds a key, a callback and the classes whose started state it follows; the key indexes
     * listenerStates, so listeners sharing a key share one state.
     */
    static final class ActivityListener {
        String key;
        Callback callback;
        Class[] activityClasses;

        ActivityListener(String key, Callback callback, Class... activityClasses) {
            this.key = key;
            this.callback = callback;
            this.activityClasses = activityClasses;
        }
    }

    public interface Callback {
        void onActivated(String key);

        void onDeactivated(String key);
    }
}
