/*
 * Provides static helpers for ad event reporting. postEvents queues a named event on the
 * main-thread handler so AdEventLogger logs it repeatedly. updateAdsCount stores a per-placement
 * ad count in PrefsManager, under a key built from the placement. The format methods bucket
 * durations into labelled ranges, and putAdIds fills id0 to id2 from vendor ad ids.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;

/**
 * 辅助事件类别
 * 包含数据的记录，
 * 事件类型存在格式的转换，
 * 统一事件信息的构建
 */
public final class AdEventHelper
{
    public static void postEvents (final String eventName, final Map<String, String> eventParams, final int postCount)
    {
        ThreadHandlers.InstanceHolder.getInstance().mainHandler.post(new Runnable()
        {
            @Override
            public void run ()
            {
                // The Firebase check runs inside the loop on the main thread when the task
                // executes. A postCount of zero or less logs nothing, and a missing Firebase
                // instance drops every repeat.
                for (int i = 0; i < postCount; i++) {
                    if (EventBus2.firebase != null)
                        AdEventLogger.logEvent(eventName, eventParams);
                }
            }

        });
    }


    /**
     * 保存广告位的广告数量，数量变化时记录日志
     */
    public static void updateAdsCount (AdLoadConfig loadConfig, int adsCount)
    {

        // check ads Count changed ?
        String acbAdsCountKey = "AdsCount_" + loadConfig.placement;
        // A placement never stored reads as 0, so a first count of 0 is neither logged nor
        // written.
        int oldAdsCount = PrefsManager.getInstance().getInt(acbAdsCountKey, 0);

        if (oldAdsCount != adsCount) {
            Logger.verbose("AcbAdPlacementController_AdsCount", "Count changed: " + oldAdsCount + " to " + adsCount);
            PrefsManager.getInstance().putInt(acbAdsCountKey, adsCount);
        }
    }

    /**
     * Splits [0, limit) into buckets of width range. Each bucket includes its lower edge.
     * For example, 1.2 or exactly 1.0 with width 0.5 gives "1.0-1.5s", while anything from the
     * limit up falls through to "10.0s-".
     */
    private static String formatTimeRange(double value, double limit, double range) {
        for (double start = 0.0; start < limit; start += range) {
            if (start <= value && value < start + range) {
                return start + "-" + (start + range) + "s";
            }
        }

        return limit + "s-";
    }

    public static String formatFineTimeRange(long timeMillis) {
        // 10000 ms gives 10.0. That value is past the last bucket, 9.5-10.0, so the result is
        // "10.0s-".
        return formatTimeRange((timeMillis / 1000.0f), 10.0, 0.5);
    }

    public static String formatSecondsRange(long timeMillis) {
        // Two-second buckets up to 30 s: 5300 ms gives 5.3, which lands in the bucket starting at
        // 4.0 and returns "4.0-6.0s".
        return formatTimeRange(timeMillis / 1000.0f, 30.0, 2.0);
    }

    public static void putAdIds(Map<String, String> params, String[] vendorAdIds)
    {
        if (vendorAdIds == null || vendorAdIds.length <= 0) {
            params.put("id0", "defaultId");
        } else {
            // Only the first three ids are kept, since every index past 2 rewrites id2 with
            // vendorAdIds[2].
            for (int i = 0; i < vendorAdIds.length; i++) {
                if (i == 0) {
                    params.put("id0", vendorAdIds[0]);
                } else if (i == 1) {
                    params.put("id1", vendorAdIds[1]);
                } else {
                    params.put("id2", vendorAdIds[2]);
                }
            }
        }
    }
}
