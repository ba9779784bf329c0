package com.obvelia.launcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * The customize service's binder interface, written out as the aidl tool would generate it: the
 * customize screens and the welcome screen call it, CustomizeService implements it.
 */
public interface ICustomizeService extends IInterface {
    String getAppliedTheme() throws RemoteException;

    void applyTheme(String theme) throws RemoteException;

    void prepareWallpaperChange() throws RemoteException;

    long getThemeTimestamp(String theme) throws RemoteException;

    String getThemeMeta(String theme, String metaUrl) throws RemoteException;

    void reloadThemes() throws RemoteException;

    void saveThemeMeta(String theme, String metaUrl) throws RemoteException;

    void clearCache() throws RemoteException;

    void syncThemes() throws RemoteException;

    List getThemeList() throws RemoteException;

    Map getThemeMap() throws RemoteException;

    void deleteThemeMeta(String s1, String s2) throws RemoteException;

    void resetThemes() throws RemoteException;

    void release() throws RemoteException;

    abstract class Stub extends Binder implements ICustomizeService {
        private static final String DESCRIPTOR = "com.obvelia.launcher.ICustomizeService";
        static final int TRANSACTION_getAppliedTheme = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_applyTheme = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_prepareWallpaperChange = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getThemeTimestamp = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getThemeMeta = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_reloadThemes = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_saveThemeMeta = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_clearCache = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_syncThemes = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getThemeList = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getThemeMap = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_deleteThemeMeta = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_resetThemes = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 13;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in the same process, else a proxy that marshals every call. */
        public static ICustomizeService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICustomizeService) {
                return (ICustomizeService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_getAppliedTheme || code > TRANSACTION_release) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_getAppliedTheme:
                    String applied = getAppliedTheme();
                    reply.writeNoException();
                    reply.writeString(applied);
                    return true;
                case TRANSACTION_applyTheme:
                    applyTheme(data.readString());
                    break;
                case TRANSACTION_prepareWallpaperChange:
                    prepareWallpaperChange();
                    break;
                case TRANSACTION_getThemeTimestamp:
                    long timestamp = getThemeTimestamp(data.readString());
                    reply.writeNoException();
                    reply.writeLong(timestamp);
                    return true;
                case TRANSACTION_getThemeMeta:
                    String meta = getThemeMeta(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(meta);
                    return true;
                case TRANSACTION_reloadThemes:
                    reloadThemes();
                    break;
                case TRANSACTION_saveThemeMeta:
                    saveThemeMeta(data.readString(), data.readString());
                    break;
                case TRANSACTION_clearCache:
                    clearCache();
                    break;
                case TRANSACTION_syncThemes:
                    syncThemes();
                    break;
                case TRANSACTION_getThemeList:
                    List list = getThemeList();
                    reply.writeNoException();
                    reply.writeList(list);
                    return true;
                case TRANSACTION_getThemeMap:
                    Map map = getThemeMap();
                    reply.writeNoException();
                    reply.writeMap(map);
                    return true;
                case TRANSACTION_deleteThemeMeta:
                    deleteThemeMeta(data.readString(), data.readString());
                    break;
                case TRANSACTION_resetThemes:
                    resetThemes();
                    break;
                default:
                    release();
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static final class Proxy implements ICustomizeService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends one call with its string arguments and returns the reply, still unread. */
            private Parcel call(int code, Parcel reply, String... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (String arg : args) {
                        data.writeString(arg);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } finally {
                    data.recycle();
                }
            }

            private void callVoid(int code, String... args) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    call(code, reply, args);
                } finally {
                    reply.recycle();
                }
            }

            private String callString(int code, String... args) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    return call(code, reply, args).readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String getAppliedTheme() throws RemoteException {
                return callString(TRANSACTION_getAppliedTheme);
            }

            @Override
            public void applyTheme(String theme) throws RemoteException {
                callVoid(TRANSACTION_applyTheme, theme);
            }

            @Override
            public void prepareWallpaperChange() throws RemoteException {
                callVoid(TRANSACTION_prepareWallpaperChange);
            }

            @Override
            public long getThemeTimestamp(String theme) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    return call(TRANSACTION_getThemeTimestamp, reply, theme).readLong();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String getThemeMeta(String theme, String metaUrl) throws RemoteException {
                return callString(TRANSACTION_getThemeMeta, theme, metaUrl);
            }

            @Override
            public void reloadThemes() throws RemoteException {
                callVoid(TRANSACTION_reloadThemes);
            }

            @Override
            public void saveThemeMeta(String theme, String metaUrl) throws RemoteException {
                callVoid(TRANSACTION_saveThemeMeta, theme, metaUrl);
            }

            @Override
            public void clearCache() throws RemoteException {
                callVoid(TRANSACTION_clearCache);
            }

            @Override
            public void syncThemes() throws RemoteException {
                callVoid(TRANSACTION_syncThemes);
            }

            @Override
            public List getThemeList() throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    return call(TRANSACTION_getThemeList, reply).readArrayList(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public Map getThemeMap() throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    return call(TRANSACTION_getThemeMap, reply).readHashMap(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void deleteThemeMeta(String s1, String s2) throws RemoteException {
                callVoid(TRANSACTION_deleteThemeMeta, s1, s2);
            }

            @Override
            public void resetThemes() throws RemoteException {
                callVoid(TRANSACTION_resetThemes);
            }

            @Override
            public void release() throws RemoteException {
                callVoid(TRANSACTION_release);
            }
        }
    }
}
