package com.melnovio.theme.personalized.home;

import java.io.File;

/**
 * Whether the claw game's full toy set (toys 4 to 36 as PNG files under files/lucky) can be
 * played: the config's toy mode must be on and every toy's two pictures present. load() reads it
 * again; until then the first answer is kept.
 */
public final class ToyModeConfig {
    private static Boolean enabled;

    public static void load() {
        boolean all = ToyCollection.isLuckyFeatureEnabled();
        File dir = new File(AppContext.getAppContext().getFilesDir(), "lucky");
        for (int i = 4; all && i <= 36; i++) {
            all = new File(dir, "lucky_toy_collected_" + i + ".png").exists()
                    && new File(dir, "lucky_toy_uncollected_" + i + ".png").exists();
        }
        enabled = all;
    }

    public static boolean isEnabled() {
        if (enabled == null) {
            load();
        }
        return enabled;
    }
}
