/*
 * Turns an ad type string, a vendor followed by a format suffix, into an adapter class loaded by
 * reflection. splitVendorType separates the vendor from the suffix, and adapterNames maps the
 * suffix to an adapter class-name suffix. classForVendorType joins them into a fully qualified
 * name and caches it per trimmed input before loading the class. isBiddingType reuses the same
 * split to report the two bidding formats.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public final class AdapterClassResolver
{
    /**
     * Maps a trimmed ad type to its fully qualified adapter class name. An entry is stored before
     * Class.forName runs, so a class that fails to load is retried by name on later calls without
     * repeating the split.
     */
    private static final Map<String, String> vendorClassCache = new HashMap<>();
    /**
     * The keys are exactly the eight suffixes splitVendorType can return, so a successful split
     * always finds an adapter suffix here.
     */
    private static final Map<String, String> adapterNames = new HashMap<>();


    static {
        adapterNames.put("NATIVE", "NativeAdapter");
        adapterNames.put("BIDNATIVE", "bidNativeAdapter");
        adapterNames.put("INTERSTITIAL", "InterstitialAdapter");
        adapterNames.put("BIDINTERSTITIAL", "bidInterstitialAdapter");
        adapterNames.put("EXPRESS", "ExpressAdapter");
        adapterNames.put("NATIVEBANNER", "nativeBannerAdapter");
        adapterNames.put("BANNER", "BannerAdapter");
        adapterNames.put("REWARDEDVIDEO", "RewardedVideoAdapter");
    }


    /**
     * 广告联盟以及相对应的类型进行类加载
     * */
    public static Class<?> classForVendorType(String adType)
    {
        if (Logger.isDebuggable()) {
            Logger.debug("AcbAdapterClassLoader classForVendorType begin  " + adType);
        }
        // 检查参数
        if (TextUtils.isEmpty(adType)) {
            return null;
        }

        try {
            adType = adType.trim();

            String adapterClsName = vendorClassCache.get(adType);
            if (TextUtils.isEmpty(adapterClsName)) {
                Pair<String, String> vendorTypePair = splitVendorType(adType);
                String vendor = vendorTypePair.first;
                String type = vendorTypePair.second;

                // 无法识别的 vendor 或类型
                if (TextUtils.isEmpty(vendor) || TextUtils.isEmpty(type)) {
                    return null;
                }

                // The vendor keeps its first character as given and lowercases the rest:
                // "XYZNATIVE" splits into "XYZ" and "NATIVE" and becomes "XyzNativeAdapter".
                String clsName = new StringBuilder()
                                    .append(vendor.substring(0,1))
                                    .append(vendor.substring(1, vendor.length()).toLowerCase())
                                    .append(adapterNames.get(type))
                                    .toString();

                if (TextUtils.isEmpty(clsName)) {
                    return null;
                } else {
                    // The simple name serves as both the last package segment and the class name,
                    // giving net.vallara.ads.adadapter.XyzNativeAdapter.XyzNativeAdapter.
                    adapterClsName = "net.vallara.ads.adadapter." + clsName + "." + clsName;
                    vendorClassCache.put(adType, adapterClsName);
                }
            }
            if (!TextUtils.isEmpty(adapterClsName)) {
                // Any Exception or Error thrown while loading, including a missing class, is
                // swallowed and the method returns null.
                return Class.forName(adapterClsName);
            }
        } catch (Exception ignored) {
        } catch (Error ignored) {
        }

        return null;
    }

    /**
     *  把带类型后缀的 vendor 拆分为 (vendor, 类型)，
     *  无法识别时返回两个空串
     * */
    public static Pair<String, String> splitVendorType(String vendorType)
    {

        // Suffixes that end another suffix's text are tested first: NATIVEBANNER before BANNER,
        // BIDNATIVE before NATIVE, and BIDINTERSTITIAL before INTERSTITIAL. Otherwise
        // "XYZNATIVEBANNER" would split as "XYZNATIVE" and "BANNER". Each subtracted number is the
        // suffix length. Matching is case-sensitive, and an input equal to a bare suffix yields an
        // empty vendor.
        if (vendorType.endsWith("NATIVEBANNER")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 12), "NATIVEBANNER");
        } else if (vendorType.endsWith("BIDNATIVE")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 9), "BIDNATIVE");
        } else if (vendorType.endsWith("BIDINTERSTITIAL")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 15), "BIDINTERSTITIAL");
        } else if (vendorType.endsWith("NATIVE")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 6), "NATIVE");
        } else if (vendorType.endsWith("BANNER")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 6), "BANNER");
        } else if (vendorType.endsWith("INTERSTITIAL")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 12), "INTERSTITIAL");
        } else if (vendorType.endsWith("REWARDEDVIDEO")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 13), "REWARDEDVIDEO");
        } else if (vendorType.endsWith("EXPRESS")) {
            return new Pair<>(vendorType.substring(0, vendorType.length() - 7), "EXPRESS");
        } else {
            return new Pair<>("", "");
        }

    }

    /**
     * 判断 vendor 的类型是否为竞价类型（BIDINTERSTITIAL 或 BIDNATIVE）
     * @param vendorType 带类型后缀的 vendor
     * @return boolean 是否为竞价类型
     * */
    public static boolean isBiddingType(String vendorType)
    {
        // Trims first, as classForVendorType does, so surrounding spaces do not hide the suffix.
        Pair<String, String> vendorTypePair = splitVendorType(vendorType.trim());
        return ("BIDINTERSTITIAL".equals(vendorTypePair.second) || "BIDNATIVE".equals(vendorTypePair.second));
    }

}
