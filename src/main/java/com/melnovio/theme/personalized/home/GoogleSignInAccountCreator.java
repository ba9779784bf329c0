/*
 * Rebuilds a GoogleSignInAccount from a parcel. After the header yields an end offset, tagged
 * fields are read until that offset, each field number selecting one of twelve locals; the locals
 * are then passed to the constructor in field-number order, so field 1 is the first argument and
 * field 12 the last.
 */
package com.melnovio.theme.personalized.home;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(final int n) {
        return new GoogleSignInAccount[n];
    }

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        int dataPosition = 0;
        final int end = ParcelReader.readHeader(parcel);
        String stringField2 = null;
        String stringField3 = null;
        String stringField4 = null;
        String stringField5 = null;
        Uri uri = null;
        String stringField7 = null;
        long j = 0L;
        String stringField9 = null;
        ArrayList scopes = null;
        String stringField11 = null;
        String str = null;
        // Fields may arrive in any order or be absent; an absent field leaves its local at null,
        // or at 0 for the int and the long.
        while (parcel.dataPosition() < end) {
            int i = parcel.readInt();
            switch (0xFFFF & i) {
                case 1:
                    dataPosition = ParcelReader.readInt(parcel, i);
                    break;
                case 2:
                    stringField2 = ParcelReader.readString(parcel, i);
                    break;
                case 3:
                    stringField3 = ParcelReader.readString(parcel, i);
                    break;
                case 4:
                    stringField4 = ParcelReader.readString(parcel, i);
                    break;
                case 5:
                    stringField5 = ParcelReader.readString(parcel, i);
                    break;
                case 6:
                    // Field 6 is a nested parcelable decoded with Uri's own creator.
                    uri = ParcelReader.readParcelable(parcel, i, Uri.CREATOR);
                    break;
                case 7:
                    stringField7 = ParcelReader.readString(parcel, i);
                    break;
                case 8:
                    j = ParcelReader.readLong(parcel, i);
                    break;
                case 9:
                    stringField9 = ParcelReader.readString(parcel, i);
                    break;
                case 10:
                    // Field 10 holds a typed list whose elements are each decoded with Scope's
                    // creator; the result is a raw ArrayList.
                    scopes = ParcelReader.readTypedList(parcel, i, Scope.CREATOR);
                    break;
                case 11:
                    stringField11 = ParcelReader.readString(parcel, i);
                    break;
                case 12:
                    str = ParcelReader.readString(parcel, i);
                    break;
                default:
                    ParcelReader.skipField(parcel, i);
                    break;
            }
        }
        // Called once the loop has reached or passed the end offset, before any object is built.
        ParcelReader.ensureAtEnd(parcel, end);
        return new GoogleSignInAccount(dataPosition, stringField2, stringField3, stringField4, stringField5, uri, stringField7, j, stringField9, scopes, stringField11, str);
    }
}
