/*
 * A lazily created singleton that reads the current temperature from ThemeCache and rounds it. It
 * also picks a drawable id for a temperature and returns one fixed id while the CoolerStateUtils
 * lockout is active.
 */
package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.List;

public class TemperatureManager {

    /**
     * volatile, together with the second null check inside the lock, keeps double-checked creation
     * to a single instance across threads.
     */
    private volatile static TemperatureManager instance;
    private List<String> names = new ArrayList<>();
    private float temperature;
    public static int randomCount() {
        // Math.random returns a value in [0,1), so truncation yields 2 to 6 inclusive; for
        // example, 0.99 gives 6.95, which becomes 6.
        return (int) (Math.random() * 5 + 2);
    }
    private TemperatureManager() {}

    public static TemperatureManager getInstance() {
        if (instance == null) {
            synchronized (TemperatureManager.class) {
                if (instance == null) {
                    instance = new TemperatureManager();
                }
            }
        }
        return instance;
    }

    public final int getTemperature() {
        temperature = ThemeCache.getInstance().getTemperature();
        // The float is rounded half up to an int, so 36.5 gives 37.
        return Math.round(temperature);
    }

    public static int getTemperatureDrawable(int temperature) {
        int drawable = R.drawable.gs;
        // While frozen, R.drawable.gs is returned for any temperature; otherwise the 40 and 30
        // thresholds match getColorName.
        if (!CoolerStateUtils.isFrozen()) {
            if (temperature >= 40) {
                drawable = R.drawable.gt;
            } else if (temperature >= 30) {
                drawable = R.drawable.gu;
            }
        }
        return drawable;
    }
}
