/*
 * Client-side proxy that speaks to a remote service under the IAdvertisingIdService interface
 * descriptor. Each method builds a request with x_(), sends it through S with a transaction code
 * (1, 2 or 6) and reads one value back from the returned parcel. It then recycles that parcel
 * before returning the value.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.melnovio.theme.personalized.home.ParcelUtils;

public final class zzg extends zza implements zze {
    zzg(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String S() throws RemoteException {
        // The reply parcel is recycled only after its string has been read, since the read depends
        // on its contents.
        Parcel reply = S(1, x_());
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final boolean Y() throws RemoteException {
        Parcel request = x_();
        // Only transaction 2 adds a payload after the header from x_(); the other two calls send
        // the header alone.
        ParcelUtils.writeFlag(request);
        request = S(2, request);
        boolean result = ParcelUtils.readBoolean(request);
        request.recycle();
        return result;
    }

    @Override
    public final boolean yU() throws RemoteException {
        Parcel reply = S(6, x_());
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }
}
