package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.eltaria.assistant.ui.CallIdleAlertActivity;

/**
 * Fills in the caller's contact name, the number of calls with that number and the duration in
 * seconds, then opens the after-call card.
 */
public final class ShowCallAlertTask extends AsyncTask<CallIdleAlertActivity.CallData, Void, CallIdleAlertActivity.CallData> {

    @Override
    protected CallIdleAlertActivity.CallData doInBackground(CallIdleAlertActivity.CallData... params) {
        CallIdleAlertActivity.CallData data = params[0];
        Context context = AppContext.getAppContext();
        data.extraFlag = (int) (data.duration / 1000);
        try {
            Cursor cursor = context.getContentResolver().query(
                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(data.phoneNumber)),
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        data.extraLabel = cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID},
                    CallLog.Calls.NUMBER + "=?", new String[]{data.phoneNumber}, null);
            if (cursor != null) {
                try {
                    data.extraCount = cursor.getCount();
                } finally {
                    cursor.close();
                }
            }
        } catch (SecurityException e) {
            ErrorLogger.log(e);
        }
        return data;
    }

    @Override
    protected void onPostExecute(CallIdleAlertActivity.CallData data) {
        Context context = AppContext.getAppContext();
        context.startActivity(new Intent(context, CallIdleAlertActivity.class)
                .putExtra("KEY_CALL_DATA", data)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
