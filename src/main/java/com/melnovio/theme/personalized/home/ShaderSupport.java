package com.melnovio.theme.personalized.home;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

/**
 * Cached result of the OpenGL ES 3.0 support check, so the device query
 * runs only once per process.
 */
public final class ShaderSupport {
    /**
     * This is evaluated once, when the class loads. The GLES 3.0 API exists from API 18.
     * reqGlEsVersion holds the major version in its upper 16 bits, so 0x30000 means 3.0.
     */
    private static boolean gles3Supported = Build.VERSION.SDK_INT >= 18
            && ((ActivityManager) AppContext.getAppContext().getSystemService(Context.ACTIVITY_SERVICE))
            .getDeviceConfigurationInfo().reqGlEsVersion >= 0x30000;

    /** The cached GLES 3.0 support flag. */
    public static boolean getGles3Supported() {
        return gles3Supported;
    }

}
