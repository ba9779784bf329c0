/*
 * A date picker dialog that logs one analytics event the first time the user changes the date, and
 * otherwise behaves like a plain DatePickerDialog.
 */
package com.melnovio.theme.personalized.home;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

public final class HoroscopeBirthdayPickerDialog extends DatePickerDialog {

    public HoroscopeBirthdayPickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
        this.birthdayPicked = false;
    }

    private boolean birthdayPicked;

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // The parent handler runs first, so the dialog's date state updates whether or not
        // anything is logged.
        super.onDateChanged(view, year, month, day);
        // The flag starts false in the constructor and is never reset. Later changes in the same
        // dialog skip the log, while a new dialog logs again.
        if (!birthdayPicked) {
            birthdayPicked = true;
            Analytics.logEvent("Horoscope_Check_Birthday_Selected");
        }
    }
}
