/*
 * Adds the feature item FeatureInfo.of(41) to the started launcher's model, with a
 * ShortcutItemBindCallback to follow up, and does nothing when no launcher has started.
 * ShortcutPositionRunnable later looks up the same 41.
 */
package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.List;

final class ShortcutGuideRunnable implements Runnable {
    static final Runnable INSTANCE = new ShortcutGuideRunnable();

    private ShortcutGuideRunnable() {
    }

    @Override
    public final void run() {
        DesktopLauncher desktop = LauncherActivityTracker.getInstance().startedLauncher;
        if (desktop != null) {
            ComponentUid loader = desktop.model;
            FeatureInfo info = FeatureInfo.of(41);
            List<FeatureInfo> infos = new ArrayList<>(1);
            infos.add(info);
            loader.addItems(desktop, infos, 1, false, new ShortcutItemBindCallback(desktop));
        }
    }
}
