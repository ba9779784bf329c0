/*
 * Handles the birthday picker's confirmation: it logs an analytics event and opens the horoscope
 * detail for the sign that HoroscopeInfo derives from the chosen month and day.
 */
package com.melnovio.theme.personalized.home;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.melnovio.theme.personalized.home.horoscope.HoroscopeGuideActivity;

public final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final HoroscopeGuideActivity activity;

    public BirthdayDateSetListener(HoroscopeGuideActivity guideActivity) {
        activity = guideActivity;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        HoroscopeGuideActivity guideActivity = activity;
        Analytics.logEvent("Horoscope_Check_Birthday_OK_BtnClicked");
        // The year is ignored; DatePicker supplies the month zero-based, so January is 0, and it
        // is passed on unchanged.
        guideActivity.openDetail(HoroscopeInfo.fromBirthDate(month, dayOfMonth));
    }
}
