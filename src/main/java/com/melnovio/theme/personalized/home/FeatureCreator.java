/*
 * Rebuilds a Feature from a parcel: field 1 gives the string, field 2 the int and field 3 the
 * long, read as tagged fields until the header's end offset.
 */
package com.melnovio.theme.personalized.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;

public final class FeatureCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(final int n) {
        return new Feature[n];
    }

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        int dataPosition = 0;
        String stringValue = null;
        final int end = ParcelReader.readHeader(parcel);
        // Unlike the int, which stays 0, the long defaults to -1 when field 3 is absent from the
        // parcel.
        long n = -1L;
        while (parcel.dataPosition() < end) {
            final int i = parcel.readInt();
            switch (0xFFFF & i) {
                case 1:
                    stringValue = ParcelReader.readString(parcel, i);
                    break;
                case 2:
                    dataPosition = ParcelReader.readInt(parcel, i);
                    break;
                case 3:
                    n = ParcelReader.readLong(parcel, i);
                    break;
                default:
                    ParcelReader.skipField(parcel, i);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new Feature(stringValue, dataPosition, n);
    }
}
