/*
 * Binder stub placed in this package whose interface methods always throw NoSuchMethodError, so
 * any caller that asks for its binder or sends it a transaction fails at once.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.melnovio.theme.personalized.home.AdsIdentifierService;

public class zzb extends Binder implements IInterface {
    private static AdsIdentifierService S = null;

    @Override
    public IBinder asBinder() {
        throw new NoSuchMethodError();
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        throw new NoSuchMethodError();
    }
}
