/*
 * Wraps a ComponentHelper store and forwards every read and write to it. It offers one
 * process-wide instance plus separate instances from create. Both getInstance overloads rebind the
 * shared instance's store on every call, locking on that instance, so the shared store is whatever
 * ComponentHelper.get returned last. Instances from create keep their own store, and observer
 * registration goes straight to ComponentHelper with the app context.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Build;

/**
 * TargetApi only tells lint to check the class against that API level; it adds no runtime version
 * check.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final class SharedPrefsHelper {
    static final class InstanceHolder {
        private static final SharedPrefsHelper instance = new SharedPrefsHelper();
    }

    /**
     * Public and mutable, and null after the private constructor. Every delegating method
     * dereferences it, so it must be set first, which getInstance, getInstance(Context) and create
     * all do.
     */
    public ComponentHelper store;

    private SharedPrefsHelper() {
    }

    /**
     * Rebinds store to the app context from AppContext before returning the shared
     * instance.
     */
    public static SharedPrefsHelper getInstance() {
        Context ctx = AppContext.getAppContext();
        SharedPrefsHelper.bindContext(ctx);

        return InstanceHolder.instance;
    }

    /**
     * Binds the shared store to the caller's context, so a later getInstance() call switches it
     * back to the app context.
     */
    public static SharedPrefsHelper getInstance(Context context) {
        SharedPrefsHelper.bindContext(context);

        return InstanceHolder.instance;
    }

    private static void bindContext(Context ctx) {
        synchronized (InstanceHolder.instance) {
            InstanceHolder.instance.store = ComponentHelper.get(ctx);
        }
    }

    /**
     * Returns a new helper that is not shared, with its own store from ComponentHelper.create; two
     * calls with one name give two helper objects.
     */
    public static SharedPrefsHelper create(Context ctx, String name) {
        SharedPrefsHelper ret = new SharedPrefsHelper();
        ret.store = ComponentHelper.create(ctx, name);

        return ret;
    }

    public static void registerObserver(ContentObserver observer, String pref) {
        ComponentHelper.registerObserver(AppContext.getAppContext(), observer, pref);
    }

    public static void registerObserver(ContentObserver observer, String prefaceLowerCase, String prefaceUpperCase) {
        ComponentHelper.registerObserver(AppContext.getAppContext(), observer, prefaceLowerCase, prefaceUpperCase);
    }

    // Pass delegation
    public final boolean contains(String key) {
        return store.contains(key);
    }

    public final void remove(String key) {
        store.remove(key);
    }

    public final int getInt(String key, int defValue) {
        return store.getInt(key, defValue);
    }

    /**
     * Goes to store.getIntValue, a different store method from the one getInt uses.
     */
    public final int getIntValue(String key, int defValue) {
        return store.getIntValue(key, defValue);
    }

    public final String getString(String key, String defValue) {
        return store.getString(key, defValue);
    }

    public final String getStringValue(String key, String defValue) {
        return store.getStringValue(key, defValue);
    }

    public final long getLong(String key, long defValue) {
        return store.getLong(key, defValue);
    }

    /**
     * Reads through store.getLongValue rather than getLong, always with 0 as the default.
     */
    public final long getLongOrZero(String key) {
        return store.getLongValue(key, 0L);
    }

    public final float getFloat(String key, float defValue) {
        return store.getFloat(key, defValue);
    }

    public final boolean getBoolean(String key, boolean defValue) {
        return store.getBoolean(key, defValue);
    }

    public final void putString(String key, String value) {
        store.putString(key, value);
    }

    /**
     * Each Now variant calls the store method of the same name, never its plain counterpart.
     */
    public final void putStringNow(String key, String value) {
        store.putStringNow(key, value);
    }

    public final void putInt(String key, int value) {
        store.putInt(key, value);
    }

    public final void putIntNow(String key, int value) {
        store.putIntNow(key, value);
    }

    public final void putLong(String key, long value) {
        store.putLong(key, value);
    }

    public final void putLongNow(String key, long value) {
        store.putLongNow(key, value);
    }

    public final void putBoolean(String key, boolean value) {
        store.putBoolean(key, value);
    }

    public final void putBooleanNow(String key, boolean value) {
        store.putBooleanNow(key, value);
    }

    public final void putFloat(String key, float value) {
        store.putFloat(key, value);
    }
}
