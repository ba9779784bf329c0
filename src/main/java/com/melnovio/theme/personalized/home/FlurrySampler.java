/*
 * Keeps a persisted per-device sample from 1 to 100 and reports sampling when it is at most the
 * configured flurrySamplingRate, 10 by default.
 */
package com.melnovio.theme.personalized.home;

public final class FlurrySampler
{

    private static int deviceSample = -1;

    private static int defaultRate = 10;

    // 设备抽样值为 1-100 的随机数，首次生成后持久保存
    public static void initSampling()
    {
        deviceSample = PrefsManager.getInstance().getInt("PREF_KEY_FLURRY_DEVICE_SAMPLING", -1);
        if (deviceSample <= 0) {
            deviceSample = (int) (Math.random() * 100 + 1);
            PrefsManager.getInstance().putInt("PREF_KEY_FLURRY_DEVICE_SAMPLING", deviceSample);
        }
    }

    public static boolean isSampled()
    {
        // Until initSampling runs the sample is -1, so this returns false.
        return deviceSample > 0 && deviceSample <= ConfigFacade.getInt(defaultRate, new String[]{"flurrySamplingRate"});
    }
}
