/*
 * Rebuilds a ConnectionResult from a parcel by reading a header that gives an end offset, then
 * reading tagged fields until that offset and passing them to the constructor in field-number
 * order; fields not present keep zero or null.
 */
package com.melnovio.theme.personalized.home;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionResultCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(final int n) {
        return new ConnectionResult[n];
    }

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        int dataPosition = 0;
        final int end = ParcelReader.readHeader(parcel);
        int n = 0;
        PendingIntent pendingIntent = null;
        String stringValue = null;
        while (parcel.dataPosition() < end) {
            final int i = parcel.readInt();
            // Only the low 16 bits of the header int pick the field; the full header value goes to
            // each read call.
            switch (0xFFFF & i) {
                case 1:
                    dataPosition = ParcelReader.readInt(parcel, i);
                    break;
                case 2:
                    n = ParcelReader.readInt(parcel, i);
                    break;
                case 3:
                    pendingIntent = ParcelReader.readParcelable(parcel, i, PendingIntent.CREATOR);
                    break;
                case 4:
                    stringValue = ParcelReader.readString(parcel, i);
                    break;
                // Field numbers other than 1 to 4 go to skipField instead of ending the loop.
                default:
                    ParcelReader.skipField(parcel, i);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new ConnectionResult(dataPosition, n, pendingIntent, stringValue);
    }
}
