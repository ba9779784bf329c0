/*
 * Rebuilds a zzaiq from a Parcel by reading tagged fields up to the object's end: ids 2 and 3 are
 * strings, 4, 5, 7 and 8 booleans, 6 and 9 string lists, and anything else is skipped.
 */
package com.melnovio.theme.personalized.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzaiq;

import java.util.ArrayList;

public final class RequestParamsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel keep these defaults, false for booleans and null for
        // strings and lists, and reach the constructor as they are.
        boolean flag8 = false;
        boolean flag7 = false;
        boolean flag5 = false;
        ArrayList<String> list9 = null;
        boolean flag4 = false;
        ArrayList<String> list6 = null;
        String string3 = null;
        String string2 = null;
        // A field id that appears twice overwrites the earlier value, since each case only
        // assigns.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id, for example a
            // header of 0x00080004 selects case 4; the whole header is still passed to each
            // reader.
            switch ((char) readInt) {
                case 2:
                    string2 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    string3 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    flag4 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 5:
                    flag5 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 6:
                    list6 = SafeParcelReader.createStringList(parcel, readInt);
                    break;
                case 7:
                    flag7 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 8:
                    flag8 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 9:
                    list9 = SafeParcelReader.createStringList(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field-id order, so a new field must be added both to the switch and to
        // this call at its position.
        return new zzaiq(string2, string3, flag4, flag5, list6, flag7, flag8, list9);
    }

    @Override
    public final Object[] newArray(int i) {
        // Required by Parcelable.Creator; returns an array of the given size with every element
        // null.
        return new zzaiq[i];
    }
}
