package com.melnovio.theme.personalized.home;

import android.graphics.drawable.Animatable;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds the boost state the desktop reads (the boost type the icon offers, a boost waiting to be
 * shown on the icon) and tells its listeners when a clean started from the launcher ends.
 */
public final class CleanerManager {

    public interface ConfigChangeListener {
        void onCleanFinished();

        void dismissCleanWindow();

        void onReturnFromCleanCancelled(List<HSAppMemory> list);
    }

    private static final CleanerManager INSTANCE = new CleanerManager();

    /** The boost the icon runs on its next click; null means RAM. */
    public BoostInfo boostType;
    /** A boost finished elsewhere that the desktop icon still has to show. */
    public BoostInfo pendingBoost;
    /** A boost type the icon offers on every tick, whatever the device state; null for none. */
    public static BoostInfo forcedType;
    /** Ticks in a row that saw a high CPU temperature. */
    public int highTemperatureCount;
    private int state;
    private final List<ConfigChangeListener> listeners = new ArrayList<>();

    public static CleanerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(ConfigChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ConfigChangeListener listener) {
        listeners.remove(listener);
    }

    /** Marks the boost as shown; a shown boost is no longer pending, and unless kept, offered. */
    public synchronized void markBoostShown(BoostInfo info, boolean keep) {
        if (pendingBoost == info) {
            pendingBoost = null;
        }
        if (!keep && boostType == info) {
            boostType = null;
        }
    }

    /** The boost the icon runs on its next click, or none (RAM) when not shown. */
    public synchronized void presetIcon(BoostInfo type, boolean show) {
        boostType = show ? type : null;
    }

    /**
     * Offers the boost of this type on the desktop icon (the launcher plays it when it next
     * starts), or withdraws it; false when the icon already was so.
     */
    public synchronized boolean switchIcon(BoostInfo type, boolean show) {
        if (show) {
            if (boostType == type && pendingBoost == type) {
                return false;
            }
            boostType = type;
            pendingBoost = type;
            return true;
        }
        if (boostType != type) {
            return false;
        }
        boostType = null;
        pendingBoost = null;
        return true;
    }

    /**
     * The RAM boost behind the desktop icon's spin: the running apps are scanned and stopped, and
     * the icon hears the MB freed when the clean ends (0 when nothing was stopped).
     */
    public void boostMemory(final BoostAnimatedIcon icon) {
        icon.startClean();
        final AppMemoryCleaner cleaner = AppMemoryCleaner.InstanceHolder.getInstance();
        cleaner.startClean(true, new AppMemoryCleaner.CleanListener() {
            @Override
            public void onComplete(List<HSAppMemory> running, long processingTime) {
                cleaner.cleanApps(running, new AppMemoryCleaner.ProgressCleanListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int current, int max, HSAppMemory app) {
                    }

                    @Override
                    public void onComplete(List<HSAppMemory> stopped, long time) {
                        long size = 0L;
                        for (HSAppMemory app : stopped) {
                            size += app.getSize();
                        }
                        icon.finishClean((int) (size / (1024L * 1024L)));
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        icon.finishClean(0);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                icon.finishClean(0);
            }
        });
    }

    /**
     * A boost spin that ended in its tip: the phone counts as boosted, and the boost is counted
     * for the tips that follow boosts (set as default after three, the rating after four a day).
     */
    public void register(Animatable animation) {
        BoostChecker.onBoostLaunched();
        PrefsManager prefs = PrefsManager.of(AppContext.context);
        prefs.increment("effective_boost_times");
        GuideManager guide = GuideManager.getInstance();
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (guide.boostDay != day) {
            prefs.remove("boost_times_per_day_" + guide.boostDay);
            guide.boostDay = day;
        }
        prefs.increment("boost_times_per_day_" + day);
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void notifyCleanFinished() {
        for (ConfigChangeListener listener : snapshot()) {
            listener.onCleanFinished();
        }
    }

    public void notifyCleanCancelled(List<HSAppMemory> list) {
        for (ConfigChangeListener listener : snapshot()) {
            listener.onReturnFromCleanCancelled(list);
        }
    }

    private synchronized List<ConfigChangeListener> snapshot() {
        return new ArrayList<>(listeners);
    }
}
