/*
 * Static helpers that report the app's version name and a local IP address through Android's
 * package and Wi-Fi services, returning null rather than throwing when a lookup fails with a
 * checked exception.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class NetworkInfo2
{
    /**
     * Needs AppHolder set, or getAppContext throws; a missing or empty versionName and an unknown
     * package both give null, the latter also logged.
     */
    public static String getAppVersion()
    {
        Context context = AppHolder.getAppContext();
        PackageManager packageManager = context.getPackageManager();
        try
        {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String version = packageInfo.versionName;
            if (version == null || version.length() <= 0)
            {
                return null;
            }
            return version;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * Prefers the Wi-Fi address, which Android stores as an int with the first octet in the low
     * byte: 0x0100A8C0 gives 192.168.0.1. Disabled Wi-Fi or a zero address, meaning none, falls
     * through to the interface scan.
     */
    public static String getLocalIpAddress(Context ctx)
    {
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled())
        {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            if (ipAddress != 0)
            {
                return (ipAddress & 255) + "." + ((ipAddress >> 8) & 255) + "." + ((ipAddress >> 16) & 255) + "." + ((ipAddress >> 24) & 255);
            }
        }
        // Returns the first non-loopback address of any interface in enumeration order, which may
        // be IPv6; null when none exists or on SocketException.
        try
        {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements())
            {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements())
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress())
                    {
                        return inetAddress.getHostAddress();
                    }
                }
            }
            return null;
        }
        catch (SocketException ex)
        {
            ErrorLogger.log(ex);
            return null;
        }
    }
}
