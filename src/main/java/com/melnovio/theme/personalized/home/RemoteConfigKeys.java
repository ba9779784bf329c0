/*
 * Reads string settings from a map loaded from an app asset, each getter naming a three-level path
 * under libCommons. loadConfig loads lazily with double-checked locking on the class, and the
 * volatile field lets other threads see the finished map.
 */
package com.melnovio.theme.personalized.home;

import java.util.Map;

public class RemoteConfigKeys {
    private static volatile Map<String,?> sRemoteConfig;

    /**
     * The first caller loads under the lock and later calls return the cached map without locking.
     * If the loader returns null, the next call tries again.
     */
    private static Map<String,?> loadConfig() {
        if (sRemoteConfig == null) {
            synchronized (RemoteConfigKeys.class) {
                if (sRemoteConfig == null) {
                    long started = System.currentTimeMillis();
                    sRemoteConfig = AssetConfigLoader.load(AppContext.getAppContext().getAssets(), "9d4b749d32898add");
                    long consumes = System.currentTimeMillis() - started;
                }
            }
        }
        return sRemoteConfig;
    }

    public static String getRemoteConfigSigKey() {
        // If the reader returns null, Java string concatenation makes the result
        // remoteconfig_null.
        return "remoteconfig_" + (ConfigValueReader.getString(loadConfig(), "libCommons", "RemoteConfig", "PlistServerSigKey"));
    }

    public static String getHashKey() {
        return ConfigValueReader.getString(loadConfig(), "libCommons", "RemoteConfig", "PlistServerHashKey");
    }

    public static String getEncryptionKey() {
        return ConfigValueReader.getString(loadConfig(), "libCommons", "RemoteConfig", "PlistServerEncryptionKey");
    }

    public static String getEncryptionKeyVersion() {
        return ConfigValueReader.getString(loadConfig(), "libCommons", "RemoteConfig", "PlistServerEncryptionKeyVersion");
    }

    public static String getIpLocationServerUrl() {
        return ConfigValueReader.getString(loadConfig(), "libCommons", "LocationManager", "IPLocationServerURL");
    }

    public static String getIpLocationKey() {
        return ConfigValueReader.getString(loadConfig(), "libCommons", "LocationManager", "IPLocationKey");
    }

    public static String getIpLocaleServerUrl() {
        return ConfigValueReader.getString(loadConfig(), "libCommons", "IPLocaleManager", "IPLocaleServerURL");
    }

    public static String getIpLocaleKey() {
        return ConfigValueReader.getString(loadConfig(), "libCommons", "IPLocaleManager", "IPLocaleKey");
    }
}
