package com.melnovio.theme.personalized.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * ThemeCache tracks the battery status and notifies registered listeners.
 */
public final class ThemeCache {

    /**
     * Every callback is posted to the Handler stored for the listener, which addListener binds to
     * the main looper. Implementations therefore run on the main thread, after the change that
     * triggered them.
     */
    public interface BatteryListener {
        void onLevelChanged(int oldLevel, int newLevel);
        void onMinutesChanged(int remainingMinutes);
        void onStateChanged(ChargeState oldState, ChargeState newState);
    }

    /**
     * Defines charge state.
     * Note, special case state transition is that if the phone is unplugged while charging,
     * the state goes back directly to Discharging. I.e. individual phases of charging
     * don't have to be traversed again to get to full.
     */
    public enum ChargeState {
        STATE_UNKNOWN,
        STATE_DISCHARGING,
        STATE_CHARGING_SPEED,
        STATE_CHARGING_CONTINUOUS,
        STATE_CHARGING_TRICKLE,
        STATE_CHARGING_FULL
    }

    /***
     * Determines the charging type
     */
    public enum PlugType {
        /**
         * fromCode matches codes exactly. ANY is the OR of the three flags, so it matches only
         * when all three are reported together.
         */
        USB(BatteryManager.BATTERY_PLUGGED_USB),
        AC(BatteryManager.BATTERY_PLUGGED_AC),
        WIRELESS(BatteryManager.BATTERY_PLUGGED_WIRELESS),
        ANY(BatteryManager.BATTERY_PLUGGED_AC | BatteryManager.BATTERY_PLUGGED_USB | BatteryManager.BATTERY_PLUGGED_WIRELESS),
        UNKNOWN(-1);

        public int code;
        PlugType(int code) {
            this.code = code;
        }

        /**
         * Returns UNKNOWN for unplugged (0), for the -1 default, and for any partial combination
         * such as AC|USB. isPlugged treats all of these as not plugged.
         */
        public static PlugType fromCode(int code) {
            for (PlugType pt : values()) {
                if (pt.code == code) {
                    return pt;
                }
            }
            return UNKNOWN;
        }
    }

    // Battery status and health.
    // The battery level in percent (0..100)
    public int level = -1;

    // Tracks last notified battery level
    int lastLevel = -1;

    // The range for the battery level min..max from the OS
    int scale = -1;

    // Battery temperature in degree celsius
    float temperature = -1;

    // Current plug type
    PlugType plugType = PlugType.UNKNOWN;

    // Handles battery listener notification
    ConcurrentHashMap<BatteryListener, Handler> listeners =
            new ConcurrentHashMap<>();

    private ConcurrentHashMap<Object, Handler> pendingCallbacks =
            new ConcurrentHashMap<>();

    private static ThemeCache instance;
    private boolean registered;

    /**
     * Keeps track of accumulated full charge time.
     */
    static final class FullChargeTracker {

        // Minimum change in milliseconds before the persisted values are updated
        long threshold = 2 * 60 * 1000; // milli seconds
        /**
         * 0 means no start time is known, and the tick then reloads it from preferences.
         */
        long fullSince; // epoch timestamp when battery was at full charge
        long accumulatedMillis; // time accumulated in "full" state, so far

        private FullChargeTracker() {
        }

        /**
         * Zero also means "not loaded yet", so a stored value of 0 is read from preferences again
         * on every call.
         */
        final long getAccumulatedMillis() {
            // When the ThemeCache is starting, because the timestamps are persistent,
            // we need to load values from persistent storage.
            if (accumulatedMillis == 0) {
                accumulatedMillis = prefs().getLong(
                        "PREFS_ACCUMULATE_CHARGING_MILLI_SECOND_IN_FULL_ENERGY", 0);
            }
            return accumulatedMillis;
        }

        private static SharedPrefsHelper prefs;

        /**
         * Created lazily and shared by all trackers; creation is not synchronized.
         */
        static SharedPrefsHelper prefs() {
            if (prefs == null) {
                prefs = SharedPrefsHelper.create(AppContext.getAppContext(),
                        "ChargingPrefs");
            }
            return prefs;
        }
    }

    final FullChargeTracker chargeTracker = new FullChargeTracker();

    /**
     * Handles periodic ticks from a repeated message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    // level is a percentage while scale is the raw OS range, so this holds only
                    // when scale is 100.
                    if (level == scale) {
                        long now = System.currentTimeMillis();

                        // After a process restart the in-memory start is 0, so the last persisted
                        // full-charge timestamp is used. The first tick then also counts time the
                        // process was not running.
                        if (chargeTracker.fullSince == 0) {
                            chargeTracker.fullSince =
                                    chargeTracker.prefs().getLong(
                                            "PREFS_LATEST_TIME_OF_CHARGING_FULL", 0);
                        }
                        long fullSince = chargeTracker.fullSince;
                        if (fullSince != 0) {
                            // Taken before accumulating so that a change of state or estimate
                            // caused by this tick can be detected below.
                            ChargeState oldState = getChargeState();
                            int oldEstimatedMins = getEstimatedMinutes();

                            if (chargeTracker.accumulatedMillis == 0) {
                                chargeTracker.accumulatedMillis =
                                        chargeTracker.getAccumulatedMillis();
                            }
                            // fullSince is reset to now on every tick further down, so each
                            // one-second tick normally adds about 1000 ms.
                            chargeTracker.accumulatedMillis += (now - fullSince);

                            // Persists when this is the first accumulated value, or when it has
                            // grown more than threshold (120000 ms) past the stored one. This
                            // limits writes to about one per two minutes.
                            if (chargeTracker.accumulatedMillis == now - fullSince
                                    || chargeTracker.accumulatedMillis
                                            - chargeTracker.prefs().getLong(
                                                    "PREFS_ACCUMULATE_CHARGING_MILLI_SECOND_IN_FULL_ENERGY",
                                                    0) > chargeTracker.threshold) {
                                chargeTracker.prefs().putLong(
                                        "PREFS_ACCUMULATE_CHARGING_MILLI_SECOND_IN_FULL_ENERGY",
                                        chargeTracker.accumulatedMillis);
                            }

                            ChargeState newState = getChargeState();
                            if(oldEstimatedMins != getEstimatedMinutes()) {
                                int hrMin[] = computeTimeRemaining();
                                notifyMinutesChanged(hrMin[0] * 60 + hrMin[1]);
                            }
                            // Notify state change, in case we just became fully charged.
                            if (oldState == ChargeState.STATE_CHARGING_TRICKLE
                                    && newState == ChargeState.STATE_CHARGING_FULL) {
                                notifyStateChanged(oldState, ChargeState.STATE_CHARGING_FULL);
                                notifyMinutesChanged(0);
                            }
                        }
                        // Leaving the charger forgets the start time both in memory and in
                        // preferences; accumulatedMillis is not reset here.
                        if (!isPlugged()) {
                            if (fullSince != 0) {
                                chargeTracker.fullSince = 0;
                                chargeTracker.prefs().putLong(
                                        "PREFS_LATEST_TIME_OF_CHARGING_FULL", 0);
                            }
                        } else {
                            // The in-memory start moves to now on every tick, but preferences are
                            // rewritten only when the stored value is more than threshold old. A
                            // persisted start can therefore lag by up to two minutes.
                            chargeTracker.fullSince = now;
                            if (chargeTracker.fullSince - chargeTracker.prefs().getLong(
                                    "PREFS_LATEST_TIME_OF_CHARGING_FULL", 0) >
                                    chargeTracker.threshold) {
                                chargeTracker.prefs().putLong(
                                        "PREFS_LATEST_TIME_OF_CHARGING_FULL", now);
                            }
                        }
                    }
                    // Schedule the next cycle...
                    handler.removeMessages(102);
                    // Removing first keeps a single pending tick even when the receiver also sent
                    // 102. The loop runs until the receiver removes the message.
                    handler.sendEmptyMessageDelayed(102,
                            1000L);
                    break;
            }
        }
    };

    /**
     * Connects to the Battery Broadcast Intent listening to changes in battery status.
     * We just filter action and pass through.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    ChargeState oldState = getChargeState();
                    int newLevel;
                    // Missing extras fall back to -1, which fails the guard below and leaves level
                    // unchanged.
                    newLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                    PlugType newPt = PlugType.fromCode(intent.getIntExtra(
                            BatteryManager.EXTRA_PLUGGED, PlugType.UNKNOWN.code)
                    );
                    // Converts the raw reading to a percentage and avoids dividing by a zero or
                    // missing scale, e.g. 150 of 200 gives 75.
                    if (newLevel >= 0 && scale > 0) {
                        ThemeCache.this.level = newLevel * 100 / scale;
                    }
                    // Note that we may occasionally get additional notifications, if something
                    // else but the battery level changed.
                    if (lastLevel != newLevel || plugType != newPt) {
                        plugType = newPt;
                        // Listeners receive raw readings, and the first broadcast reports oldLevel
                        // as -1.
                        final int oldLevel = lastLevel;
                        final int finalNewLevel = newLevel;
                        ChargeState newState = getChargeState();
                        // Locking the map keeps addListener and removeListener out while the
                        // callbacks are posted.
                        synchronized(listeners) {
                            for (final BatteryListener listener : listeners.keySet()) {
                                Handler handler = listeners.get(listener);
                                handler.post(new Runnable() {
                                    public void run() {
                                        listener.onLevelChanged(oldLevel, finalNewLevel);
                                    }
                                });
                            }
                        }
                        lastLevel = newLevel;
                        // Posted even when oldState equals newState, e.g. for a level change
                        // within the same phase.
                        notifyStateChanged(oldState, newState);

                        // Take remaining minutes snapshot, if it makes sense
                        if (newState != ChargeState.STATE_UNKNOWN && newState != ChargeState.STATE_DISCHARGING) {
                            int[] hrMin = computeTimeRemaining();
                            notifyMinutesChanged(hrMin[0] * 60 + hrMin[1]);
                        }
                    }
                    // Starts the one-second tick at full charge while plugged. Sending on every
                    // broadcast does no harm because each tick removes duplicates before
                    // rescheduling.
                    if (lastLevel == scale && isPlugged()) {
                        handler.sendEmptyMessage(102);
                    } else {
                        handler.removeMessages(102);
                        if (!isPlugged()) {
                            chargeTracker.fullSince = 0;
                            chargeTracker.accumulatedMillis = 0;
                            chargeTracker.prefs().putLong(
                                    "PREFS_LATEST_TIME_OF_CHARGING_FULL", 0);
                            chargeTracker.prefs().putLong(
                                    "PREFS_ACCUMULATE_CHARGING_MILLI_SECOND_IN_FULL_ENERGY", 0);
                        }
                    }
                    // The extra is in tenths of a degree Celsius, e.g. 315 is 31.5. The default
                    // -10 yields -1.0, equal to the initial temperature, so a missing extra never
                    // counts as a change.
                    int temp10C = intent.getIntExtra("temperature", -10);
                    float tempC = temp10C / 10f;
                    if (tempC != temperature) {
                        final float oldTemp = temperature;
                        final float newTemp = tempC;
                        synchronized(listeners) {
                            for (final BatteryListener listener : listeners.keySet()) {
                                Handler handler = listeners.get(listener);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Temperature changes are not forwarded to listeners.
                                    }
                                });
                            }
                        }
                        temperature = tempC;
                    }
                }
            }
        }
    };


    private ThemeCache() {
    }

    /**
     * @return the global instance of the ThemeCache
     */
    public static synchronized ThemeCache getInstance() {
        if (instance == null) {
            instance = new ThemeCache();
        }
        return instance;
    }

    public final void addListener(BatteryListener listener) {
        synchronized (listeners) {
            // Adding the same listener again replaces its Handler rather than duplicating its
            // callbacks.
            listeners.put(listener, new Handler(Looper.getMainLooper()));
        }
    }

    public final void removeListener(BatteryListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * The registered flag turns repeated calls into no-ops. The receiver is registered on the
     * application context.
     */
    public final synchronized void start() {
        // Register for receiving the broadcast messages from the battery
        // Note: regardless of whether we have listeners
        // We need this to track battery levels.
        if (!registered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            AppContext.getAppContext().registerReceiver(batteryReceiver, intentFilter);
            registered = true;
        }
    }

    /**
     * Gets the total estimated remaining charging time in minutes.
     * @return total number of minutes remaining for the current charge state.
     */
    public final int getEstimatedMinutes() {
        int[] hrMin = computeTimeRemaining();
        return hrMin[0] * 60 + hrMin[1];
    }

    /**
     * Battery temperature in degree celsius, -1 until the first broadcast.
     */
    public final float getTemperature() {
        return temperature;
    }

    /**
     * Used RAM in percent of the total, from ActivityManager.MemoryInfo.
     */
    public final int getRamUsage() {
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        ((android.app.ActivityManager) AppContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem > 0 ? (int) ((info.totalMem - info.availMem) * 100 / info.totalMem) : 0;
    }

    /** The battery level in percent, -1 until the first broadcast. */
    public final int getBatteryLevel() {
        return level;
    }

    public final boolean isCharging() {
        return isPlugged();
    }

    /**
     * Phone currently plugged in, regardless of USB vs AC.
     */
    public final boolean isPlugged() {
        // UNKNOWN stands for unplugged as well as unmatched codes, so any matched plug code counts
        // as plugged.
        return plugType != PlugType.UNKNOWN;
    }

    /**
     * Queries the charge state.
     * @return The charging state for the current battery level and plug type
     */
    public final ChargeState getChargeState() {
        // Levels 0..80 map to SPEED and 81..99 to CONTINUOUS. At 100 the state is TRICKLE until
        // ten minutes have accumulated at full, then FULL. The initial -1 gives UNKNOWN.
        if (level < 0 || level > 100) {
            return ChargeState.STATE_UNKNOWN;
        }
        if (!isPlugged()) {
            return ChargeState.STATE_DISCHARGING;
        }
        if (level <= 80) {
            return ChargeState.STATE_CHARGING_SPEED;
        }
        if (level < 100) {
            return ChargeState.STATE_CHARGING_CONTINUOUS;
        }
        if (chargeTracker.getAccumulatedMillis() < 10 * 60 * 1000L) {
            return ChargeState.STATE_CHARGING_TRICKLE;
        }
        return ChargeState.STATE_CHARGING_FULL;
    }

    /**
     * Estimates the remaining time, in form of hours and minutes.
     * @return Estimated hours and minutes (INT[]), for current state and battery level.
     */
    final int[] computeTimeRemaining() {
        // Returns {0, -1} for UNKNOWN and DISCHARGING, so getEstimatedMinutes reports -1 there.
        int hr = 0;
        int min = -1; // -1 means unspecified
        ChargeState s = getChargeState();
        if (s == ChargeState.STATE_CHARGING_SPEED || s == ChargeState.STATE_CHARGING_CONTINUOUS) {
            int totalSeconds = (100 - level) * 100 + 600; // 100 seconds per missing percent plus 10 minutes
            if (plugType != PlugType.USB) {
                // AC and other power sources are a bit faster than USB
                totalSeconds *= 0.8f;
            }
            // Example: level 50 on USB gives 50*100+600 = 5600 s, i.e. 1 h 33 min. On AC the
            // compound assignment truncates 5600*0.8 to 4480 s, i.e. 1 h 14 min.
            hr = totalSeconds / 3600;
            min = totalSeconds % 3600 / 60;
        } else if (s == ChargeState.STATE_CHARGING_TRICKLE) {
            long millis10min = 10 * 60 * 1000;
            // Example: 250000 ms accumulated leaves 350 s, shown as 0 h 6 min because any partial
            // minute rounds up.
            long remaining = (millis10min - chargeTracker.getAccumulatedMillis()) / 1000;
            hr = (int) (remaining / 3600);
            if (remaining % 3600 % 60 != 0) {
                min = (int) (remaining % 3600 / 60) + 1; // rounded up to one minute
            } else {
                min = (int) (remaining % 3600 / 60);
            }
        } else if (s == ChargeState.STATE_CHARGING_FULL) {
            hr = 0; // "Fully Charged" message
            min = 0;
        }
        return new int[] { hr, min };
    }

    /**
     * Notifies our battery listeners on their handlers.
     * @param minutes - updated remaining minutes estimate.
     */
    final void notifyMinutesChanged(int minutes) {
        // Callbacks are posted, so each listener gets the value on its own main-thread handler
        // after this method returns.
        synchronized(listeners) {
            for (final BatteryListener listener : listeners.keySet()) {
                Handler handler = listeners.get(listener);
                final int finalMinutes = minutes;
                handler.post(new Runnable() {
                    public void run() {
                        listener.onMinutesChanged(finalMinutes);
                    }
                });
            }
        }
    }

    /**
     *
     * @param oldState which state we're coming from
     * @param newState which state we're going to
     */
    final void notifyStateChanged(ChargeState oldState, ChargeState newState) {
        synchronized(listeners) {
            for (final BatteryListener listener : listeners.keySet()) {
                Handler handler = listeners.get(listener);
                final ChargeState finalOldState = oldState;
                final ChargeState finalNewState = newState;
                handler.post(new Runnable() {
                    public void run() {
                        listener.onStateChanged(finalOldState, finalNewState);
                    }
                });
            }
        }
    }

}
