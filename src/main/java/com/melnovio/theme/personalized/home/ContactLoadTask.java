package com.melnovio.theme.personalized.home;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;

import java.io.InputStream;

/**
 * Looks up the contact of a phone number (the first argument) in the background: its name and
 * photo, or null when no contact has that number.
 */
public class ContactLoadTask extends AsyncTask<String, Void, ContactInfo> {

    @Override
    protected ContactInfo doInBackground(String... numbers) {
        String number = numbers.length > 0 ? numbers[0] : null;
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        ContentResolver resolver = AppContext.getAppContext().getContentResolver();
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = resolver.query(uri,
                new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_URI}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            Bitmap photo = null;
            String photoUri = cursor.getString(1);
            if (!TextUtils.isEmpty(photoUri)) {
                try (InputStream in = resolver.openInputStream(Uri.parse(photoUri))) {
                    photo = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
            return new ContactInfo(cursor.getString(0), number, photo);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
