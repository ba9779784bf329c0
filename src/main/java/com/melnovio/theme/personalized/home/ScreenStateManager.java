/*
 * Turns raw screen_on and screen_off EventBus events into delayed screen-state callbacks. A
 * screen-off only counts after it has lasted five minutes. At that point one task tells every
 * registered ScreenStateListener the screen is off, and another disables the listed static
 * receivers. The next screen-on reverses both. Both tasks run on the Handler created with the
 * singleton, and each keeps a phase flag, so onScreenOn is delivered only after onScreenOff was.
 */
package com.melnovio.theme.personalized.home;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

public final class ScreenStateManager implements EventListener {
    private static ScreenStateManager instance;

    public Set<ScreenStateListener> listeners = new HashSet<>();
    /**
     * Created with no looper argument, so it uses the looper of the thread that first calls
     * getInstance.
     */
    Handler handler = new Handler();
    /**
     * Five minutes in milliseconds.
     */
    private static final int DELAY = 300000;
    /**
     * When this set is empty, both screenOffTask callbacks do nothing.
     */
    Set<Class<BroadcastReceiver>> staticReceivers = new HashSet<>();
    AlternatingTask screenOnTask = new AlternatingTask() {
        @Override
        public final void onScreenOn() {
            for (ScreenStateListener listener : listeners) {
                listener.onScreenOn();
            }
        }

        @Override
        public final void onScreenOff() {
            for (ScreenStateListener listener : listeners) {
                listener.onScreenOff();
            }
        }
    };
    AlternatingTask screenOffTask = new AlternatingTask() {
        @Override
        public final void onScreenOn() {
            if (!staticReceivers.isEmpty()) {
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public final void run() {
                        for (Class<BroadcastReceiver> clazz : staticReceivers) {
                            setStaticReceiverEnabled(clazz, true);
                        }
                    }
                });
            }
        }

        @Override
        public final void onScreenOff() {
            if (!staticReceivers.isEmpty()) {
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public final void run() {
                        for (Class<BroadcastReceiver> clazz : staticReceivers) {
                            setStaticReceiverEnabled(clazz, false);
                        }
                    }
                });
            }
        }
    };

    static void setStaticReceiverEnabled(Class clazz, boolean enable) {
        new StringBuilder().append(enable ? "enable " : "disable").append("static receiver : ").append(clazz.getName());
        ComponentName componentName = new ComponentName(AppContext.getContext(), clazz);
        // Flag value 1 is PackageManager.DONT_KILL_APP, so changing the component state does not
        // stop the app.
        AppContext.getContext().getPackageManager().setComponentEnabledSetting(componentName, enable
                ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1);
    }

    public static ScreenStateManager getInstance() {
        if (instance == null) {
            instance = new ScreenStateManager();
        }
        return instance;
    }

    private ScreenStateManager() {
        EventBus.register("screen_on", this);
        EventBus.register("screen_off", this);
    }

    /**
     * The listener gets onScreenOn at once, before it is stored. Adding the same listener twice
     * still calls it, but the set keeps one entry.
     */
    public final void addListener(ScreenStateListener screenStateListener) {
        screenStateListener.onScreenOn();
        this.listeners.add(screenStateListener);
    }

    @Override
    public final void onEvent(String eventName, Event event) {
        switch (eventName) {
            case "screen_on":
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // Cancels off-tasks still waiting from a recent screen_off. For example,
                        // screen off for two minutes and then on delivers nothing at all.
                        handler.removeCallbacks(screenOnTask);
                        handler.removeCallbacks(screenOffTask);
                        // phase false means onScreenOff was already delivered, so deliver
                        // onScreenOn and flip back to true for the next off.
                        if (!screenOnTask.phase) {
                            screenOnTask.onScreenOn();
                            screenOnTask.toggle();
                        }
                        if (!screenOffTask.phase) {
                            screenOffTask.onScreenOn();
                            screenOffTask.toggle();
                        }
                    }
                });
                break;
            case "screen_off":
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // Both tasks fire after five minutes unless a screen_on cancels them
                        // first. For example, off at minute 0 and on at minute 7 gives off at 5
                        // and on at 7.
                        handler.postDelayed(screenOnTask, DELAY);
                        handler.postDelayed(screenOffTask, DELAY);
                    }
                });
                break;
            default:
                break;
        }
    }

    // Calls onScreenOff and onScreenOn in turn, starting with onScreenOff.
    abstract static class AlternatingTask implements Runnable {
        /**
         * true means the next run delivers onScreenOff; false means off was delivered and
         * onScreenOn is due.
         */
        boolean phase = true;

        AlternatingTask() {
        }

        public abstract void onScreenOff();

        public abstract void onScreenOn();

        public final void toggle() {
            this.phase = !this.phase;
        }

        @Override
        public final void run() {
            if (this.phase) {
                onScreenOff();
            } else {
                onScreenOn();
            }
            toggle();
        }
    }
}
