/*
 * Static helpers for the config classes. One fetches the configuration map from the provider. The
 * others read or write single values in the private SharedPreferences file named after the config
 * file plus "_preferences", so "ads" uses "ads_preferences".
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import net.vallara.goldeneye.config.AcbAdConfigProvider;

public final class ConfigPrefs {
    static Map<String, ?> getConfigMap(Context client, String fileName) {
        Bundle result = ProviderCaller3.callProvider(client, AcbAdConfigProvider.S(client), "METHOD_GET_CONFIG_MAP", createFileBundle(fileName));
        // A null reply yields an empty map, but a reply without EXTRA_VALUE_RESULT yields null,
        // because Bundle.getSerializable returns null for a missing key.
        return (Map)(result == null ? new HashMap() : (Map)result.getSerializable("EXTRA_VALUE_RESULT"));
    }

    static Bundle createFileBundle(String fileName) {
        Bundle bundle = new Bundle();
        // This is the same key the init call uses, so every provider call names its config file
        // the same way.
        bundle.putString("EXTRA_CONFIG_FILE_NAME", fileName);
        return bundle;
    }

    static void removePref(Context client, String fileName, String key) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this call already sees the change.
        client.getSharedPreferences(fileName + "_preferences", 0).edit().remove(key).apply();
    }

    public static void putLongPref(Context client, String fileName, String key, long value) {
        client.getSharedPreferences(fileName + "_preferences", 0).edit().putLong(key, value).apply();
    }

    public static void putStringPref(Context client, String fileName, String key, String value) {
        client.getSharedPreferences(fileName + "_preferences", 0).edit().putString(key, value).apply();
    }

    static long getLongPref(Context client, String fileName, String key, long defaultValue) {
        return client.getSharedPreferences(fileName + "_preferences", 0).getLong(key, defaultValue);
    }

    public static String getStringPref(Context client, String fileName, String key, String defaultValue) {
        return client.getSharedPreferences(fileName + "_preferences", 0).getString(key, defaultValue);
    }

}
