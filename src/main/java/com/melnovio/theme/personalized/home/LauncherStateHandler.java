/*
 * Describes a launcher state that can be given params, started, reset, shown, enabled, compared
 * with another state and checked for availability.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;

public interface LauncherStateHandler {
    String getDescription();

    void setParams(Map<String, Object> params);

    void setActive(boolean active);

    void reset();

    void setVisible(boolean visible);

    void start();

    void setEnabled(boolean enabled);

    boolean isEqualTo(LauncherStateHandler launcherStateHandler);

    boolean isAvailable();
}
