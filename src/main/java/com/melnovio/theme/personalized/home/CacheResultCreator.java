/*
 * Rebuilds a zzhi from a parcel by walking its fields and keeping only the ParcelFileDescriptor
 * stored as field 2.
 */
package com.melnovio.theme.personalized.home;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzhi;

public final class CacheResultCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new zzhi[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.S(parcel);
        ParcelFileDescriptor parcelFileDescriptor = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of each header int select the field; every other field id is handed
            // to SafeParcelReader.Y.
            switch (0xffff & readInt) {
                case 2:
                    parcelFileDescriptor = SafeParcelReader.S(parcel, readInt, ParcelFileDescriptor.CREATOR);
                    break;
                default:
                    SafeParcelReader.Y(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.We(parcel, end);
        // If field 2 never appears, the zzhi is built with a null descriptor.
        return new zzhi(parcelFileDescriptor);
    }
}
