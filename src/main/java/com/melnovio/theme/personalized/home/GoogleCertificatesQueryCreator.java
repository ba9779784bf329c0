/*
 * Parcelable.Creator that rebuilds a GoogleCertificatesQuery from a parcel. It reads field headers
 * until the object's end position and fills a string, a binder and a boolean by field id.
 */
package com.melnovio.theme.personalized.home;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.GoogleCertificatesQuery;

public final class GoogleCertificatesQueryCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new GoogleCertificatesQuery[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Fields absent from the parcel keep these defaults: false, null and null.
        boolean flag = false;
        int end = SafeParcelReader.readObjectEnd(parcel);
        IBinder iBinder = null;
        String stringValue = null;
        while (parcel.dataPosition() < end) {
            // For example, a header whose low 16 bits equal 3 is read as the boolean field,
            // whatever its high bits hold.
            int header = parcel.readInt();
            // the low 16 bits hold the field id
            switch (65535 & header) {
                case 1:
                    stringValue = SafeParcelReader.readString(parcel, header);
                    break;
                case 2:
                    iBinder = SafeParcelReader.readBinder(parcel, header);
                    break;
                case 3:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Unknown field ids are skipped rather than failing, so extra fields do not
                    // break reading.
                    SafeParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Run after the loop to confirm that reading stopped at the recorded end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new GoogleCertificatesQuery(stringValue, iBinder, flag);
    }
}
