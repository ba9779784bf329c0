/*
 * Sets the app drawer orientation preference once, on the first call where the drawer is
 * supported, from a configured drawer mode. Instances pair a device brand with an SDK level and
 * compare by value, so a list of brand and SDK pairs can be searched for the running device.
 */
package com.melnovio.theme.personalized.home;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class DeviceDrawerEntry {
    private static PrefsManager prefs = PrefsManager.getInstance(AppContext.context);
    /**
     * Brand names are matched case-sensitively against Build.BRAND, so "Moto" does not match
     * "moto".
     */
    private static String[] mDeviceBrands = new String[]{"HTC", "Moto", "LGE", "google"};
    private static List<DeviceDrawerEntry> mDeviceList = new ArrayList();

    private int mVersion;
    private String mBrand;

    private DeviceDrawerEntry(String brand, int version) {
        this.mBrand = brand;
        this.mVersion = version;
    }

    public static void applyDrawerOrientation() {
        // The init flag is cleared before the mode is read, so later calls do nothing even when
        // the configured mode matches no case below and no orientation is written.
        if (DisplayUtils.isDrawerSupported() && prefs.getBoolean("ui.is_init", true)) {
            prefs.putBoolean("ui.is_init", false);
            String selected = AppConfig.readString("", new String[]{"Application", "AppDrawerMode"});
            // Keeps this value when the mode string matches no case, so the second switch matches
            // nothing and writes no orientation.
            char c = 65535;
            switch (selected) {
                case "AppDrawer_Vertical":
                    c = 1;
                    break;
                case "AppDrawer_Horizontal":
                    c = 0;
                    break;
                case "AppDrawer_Defaults":
                    c = 2;
                    break;
            }
            switch (c) {
                case 0:
                    prefs.putInt("ui.orientation", 1);
                    return;
                case 1:
                    prefs.putInt("ui.orientation", 0);
                    return;
                case 2:
                    // Four brands times SDK 14 to 26 gives 52 entries. A "google" device on SDK 25
                    // matches and gets 0, while the same brand on SDK 28 gets 1.
                    DeviceDrawerEntry myDeviceEntry = new DeviceDrawerEntry(Build.BRAND, Build.VERSION.SDK_INT);
                    for (String brandName : mDeviceBrands) {
                        for (int sdkVersion = 14; sdkVersion < 27; sdkVersion++) {
                            mDeviceList.add(new DeviceDrawerEntry(brandName, sdkVersion));
                        }
                    }
                    if (mDeviceList.contains(myDeviceEntry)) {
                        prefs.putInt("ui.orientation", 0);
                        return;
                    } else {
                        prefs.putInt("ui.orientation", 1);
                        return;
                    }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeviceDrawerEntry)) return false;
        DeviceDrawerEntry other = (DeviceDrawerEntry) o;
        return mVersion == other.mVersion
                && (mBrand == null ? other.mBrand == null : mBrand.equals(other.mBrand));
    }

    @Override
    public int hashCode() {
        return 31 * (mBrand == null ? 0 : mBrand.hashCode()) + mVersion;
    }
}
