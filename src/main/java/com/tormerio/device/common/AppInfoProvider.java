/*
 * Answers installed-app requests through ContentProvider.call, dispatching on three method names
 * to AppInfoManager, and offers getInstalledAppList as the client side of the list request. The
 * client packs the wanted HSAppInfo subclass and an HSAppFilter into a Bundle, calls the provider
 * at the package's ".app_info" authority through ProviderCaller, and unpacks the returned list.
 * Both sides set the app's class loader on incoming Bundles so the app's own Parcelable types can
 * be rebuilt. The insert, delete, update, query and getType overrides return null or 0, so call is
 * the only working entry point.
 */
package com.tormerio.device.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.melnovio.theme.personalized.home.AppInfoManager;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.ProviderCaller;

import java.util.ArrayList;
import java.util.List;

public class AppInfoProvider extends ContentProvider {

    /**
     * Method names and extra keys form the contract between getInstalledAppList and call, so both
     * sides must use the same strings.
     */
    private static final String METHOD_IS_VALID = "METHOD_IS_VALID";
    private static final String METHOD_CREATE_APP_INFO = "METHOD_CREATE_APP_INFO";
    private static final String METHOD_GET_INSTALLED_APP_INFO_LIST = "METHOD_GET_INSTALLED_APP_INFO_LIST";

    private static final String EXTRA_KEY_PACKAGE_NAME = "EXTRA_KEY_PACKAGE_NAME";
    private static final String EXTRA_KEY_APP_FILTER = "EXTRA_KEY_APP_FILTER";
    private static final String EXTRA_KEY_IS_VALID = "EXTRA_KEY_IS_VALID";
    private static final String EXTRA_KEY_APP_INFO_LIST = "EXTRA_KEY_APP_INFO_LIST";
    private static final String EXTRA_KEY_CLASS_TYPE = "EXTRA_KEY_CLASS_TYPE";
    private static final String EXTRA_KEY_APP_INFO = "EXTRA_KEY_APP_INFO";

    /**
     * Returns an empty list when the call yields no Bundle or throws, but returns null if the
     * Bundle has no list under EXTRA_KEY_APP_INFO_LIST, as when the provider saw null extras.
     */
    public static <T extends HSAppInfo> List<T> getInstalledAppList(final Class<T> tClass, final HSAppFilter filter) {
        final List<T> apps;
        try {
            final Bundle in = new Bundle();
            // The Class object travels as a Serializable so the provider can build instances of
            // the caller's HSAppInfo subclass.
            in.putSerializable(EXTRA_KEY_CLASS_TYPE, tClass);
            in.putParcelable(EXTRA_KEY_APP_FILTER, filter);

            final Bundle out = ProviderCaller.call(
                    Uri.parse("content://" + AppContext.getAppContext().getPackageName() + ".app_info/"),
                    METHOD_GET_INSTALLED_APP_INFO_LIST,
                    null,
                    in
            );

            if (out == null) {
                apps = new ArrayList<>();
            } else {
                // Lets the Bundle resolve the app's own Parcelable classes when it unparcels the
                // list.
                out.setClassLoader(AppContext.getAppContext().getClassLoader());
                apps = out.getParcelableArrayList(EXTRA_KEY_APP_INFO_LIST);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            return new ArrayList<>();
        }
        return apps;
    }

    @Override
    public boolean onCreate() {
        // Nothing is prepared at creation; all work happens inside call.
        return (true);
    }

    /**
     * Row-based access is not offered: insert returns null, delete and update report 0 rows, query
     * and getType return null.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return (null);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return (0);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return (0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * An unknown method name returns an empty Bundle, and null extras give false validity, a null
     * app info or a null list. On exceptions, the validity and create requests leave their key
     * unset, while the list request stores an empty list so its callers still receive a list.
     */
    @Override
    public Bundle call(final String method, final String arg, final Bundle extras) {
        final Bundle out = new Bundle();
        // This must precede every read from extras so HSAppFilter and the class extra unparcel
        // with the app's loader.
        if (extras != null) extras.setClassLoader(AppContext.getAppContext().getClassLoader());
        if (METHOD_IS_VALID.equals(method)) {
            try {
                if (extras != null) {
                    final String packageName = extras.getString(EXTRA_KEY_PACKAGE_NAME);
                    final HSAppFilter filter = extras.getParcelable(EXTRA_KEY_APP_FILTER);
                    out.putBoolean(EXTRA_KEY_IS_VALID, AppInfoManager.Holder.get().isValid(packageName, filter));
                } else {
                    out.putBoolean(EXTRA_KEY_IS_VALID, false);
                }
            } catch (Exception e) {
                // The validity key stays unset, which Bundle.getBoolean reads as false on the
                // caller's side.
                ErrorLogger.log(e);
            }
        } else if (METHOD_CREATE_APP_INFO.equals(method)) {
            try {
                if (extras != null) {
                    // The cast is unchecked because Bundle returns a plain Serializable.
                    final Class<? extends HSAppInfo> tClass =
                            (Class<? extends HSAppInfo>) extras.getSerializable(EXTRA_KEY_CLASS_TYPE);
                    final String packageName = extras.getString(EXTRA_KEY_PACKAGE_NAME);
                    out.putParcelable(EXTRA_KEY_APP_INFO, AppInfoManager.Holder.get().createAppInfo(tClass, packageName));
                } else {
                    out.putParcelable(EXTRA_KEY_APP_INFO, null);
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        } else if (METHOD_GET_INSTALLED_APP_INFO_LIST.equals(method)) {
            try {
                if (extras != null) {
                    final Class<? extends HSAppInfo> tClass =
                            (Class<? extends HSAppInfo>) extras.getSerializable(EXTRA_KEY_CLASS_TYPE);
                    final HSAppFilter filter = extras.getParcelable(EXTRA_KEY_APP_FILTER);
                    out.putParcelableArrayList(EXTRA_KEY_APP_INFO_LIST, AppInfoManager.Holder.get().listInstalledApps(tClass, filter));
                } else {
                    out.putParcelableArrayList(EXTRA_KEY_APP_INFO_LIST, null);
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
                out.putParcelableArrayList(EXTRA_KEY_APP_INFO_LIST, new ArrayList<HSAppInfo>());
            }
        }
        return (out);
    }
}
