/*
 * Reads the device's phone contacts and contact photos through the Android contacts provider.
 * readPhoneContacts walks the phone-number rows, drops rows without a number, and folds rows that
 * share a contact id into one ContactItem. The first number of a contact becomes its primary
 * number and the rest go into otherNumbers. loadPhoto decodes the image behind a photo URI string
 * into a Bitmap, or returns null when there is none.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ContactReader {
    public static List<ContactItem> readPhoneContacts(Context context) {
        // Only these five columns are requested. Each row of the phone table is one number of one
        // contact, so a contact with several numbers yields several rows.
        final String[] PHONES_PROJECTION =
                new String[]{
                        ContactsContract.CommonDataKinds.Phone._ID,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
        ArrayList<ContactItem> contacts = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
            // A null cursor from the resolver ends the loop at once, and an empty list is
            // returned.
            while (cursor != null && cursor.moveToNext()) {
                String photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // A contact without a display name is labelled by its number, so every item
                    // created here has a non-empty name.
                    if (TextUtils.isEmpty(name)) {
                        name = phoneNumber;
                    }
                    addContactNumber(contacts, name, phoneNumber, photoUri, contactId);
                }
            }
        } catch (Exception e) {
            new StringBuilder("log err:").append(e.getMessage());
            // Any failure while reading is logged and swallowed, and the contacts collected before
            // it are still returned.
            ErrorLogger.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    // Numbers of an already known contact are collected on that contact
    private static void addContactNumber(List<ContactItem> target,
                                         String name, String number, String photoUri, int id) {
        // Each row scans all items gathered so far by contact id. Example: contact 7 with rows for
        // numbers A then B gives one item with number A, the name and photo from the A row, and
        // otherNumbers [B]. Later rows contribute only their number.
        for (ContactItem contact : target) {
            if (contact.contactId == id) {
                if (contact.otherNumbers == null) {
                    contact.otherNumbers = new ArrayList<>(2);
                }
                contact.otherNumbers.add(number);
                return;
            }
        }
        target.add(new ContactItem(name, number, photoUri, id));
    }

    public static Bitmap loadPhoto(Context context,
                                   String uriString) {
        AssetFileDescriptor afd = null;
        Bitmap photo = null;
        try {
            Uri contactPhotoUri = Uri.parse(uriString);


            afd = context.getContentResolver().
                    openAssetFileDescriptor(contactPhotoUri, "r");

            // The bitmap is decoded only when the descriptor is present. A missing descriptor or
            // an undecodable stream leaves photo null.
            FileDescriptor fileDescriptor = afd.getFileDescriptor();
            if (fileDescriptor != null) {
                photo = BitmapFactory.decodeFileDescriptor(
                        fileDescriptor, null, null);
            }
        } catch (FileNotFoundException e) {
            // no photo behind this uri
        } finally {
            // The descriptor is closed on every path, and a failure while closing is ignored so
            // that the decoded photo is still returned.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                }
            }
        }
        return photo;
    }
}
