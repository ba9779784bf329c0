/*
 * Rebuilds a zzaig from a Parcel by walking tagged fields up to the object's end: field 2 gives a
 * string, field 3 an int, and any other field is skipped.
 */
package com.melnovio.theme.personalized.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzaig;

public final class PairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned end position bounds the loop below, which reads field headers until the
        // data position reaches it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel leave str null and i at 0.
        String str = null;
        int i = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Casting to char keeps the low 16 bits of the header as the field id, while the full
            // header is still passed to each reader.
            switch ((char) readInt) {
                case 2:
                    str = SafeParcelReader.createString(parcel, readInt);
                    continue;
                case 3:
                    i = SafeParcelReader.readInt(parcel, readInt);
                    continue;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    continue;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzaig(str, i);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzaig[i];
    }
}
