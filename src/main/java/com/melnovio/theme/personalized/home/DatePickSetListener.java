/*
 * Applies a birth date from the picker: the sign derived from month and day becomes the layout's
 * current horoscope, the list highlight moves to that sign's index, and the date is saved so the
 * picker reopens on it.
 */
package com.melnovio.theme.personalized.home;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.melnovio.theme.personalized.home.welcome.ChooseHoroscopeLayout;

final class DatePickSetListener implements DatePickerDialog.OnDateSetListener {

    private final ChooseHoroscopeLayout layout;

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        final ChooseHoroscopeLayout layout = this.layout;
        // Logged before setCurrentHoroscope runs, so the event carries the sign that was selected
        // before this date was applied.
        Analytics.logEvent("Opening_Zodiac_Find_Clicked",
                new String[]{"ZodiacName", layout.selectedSign.getStyledName(1)});
        layout.setCurrentHoroscope(HoroscopeInfo.fromBirthDate(month, day));
        final int position = layout.selectedSign.sign.index;

        HoroscopeAdapter adapter = layout.adapter;
        // Skipped when the date maps to the sign that is already highlighted, so no rows are
        // redrawn.
        if (adapter.selectedPosition != position) {
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.selectedPosition = position;
            adapter.notifyItemChanged(adapter.selectedPosition);
        }
        layout.calendar.set(year, month, day);
    }

    DatePickSetListener(final ChooseHoroscopeLayout chooseHoroscopeLayout) {
        this.layout = chooseHoroscopeLayout;
    }
}
