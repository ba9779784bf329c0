/*
 * Opens a date picker seeded from the layout's calendar; the picked date is handled by
 * DatePickSetListener.
 */
package com.melnovio.theme.personalized.home;

import android.app.DatePickerDialog;
import android.view.View;

import com.melnovio.theme.personalized.home.welcome.ChooseHoroscopeLayout;

/**
 * Opens date picker dialog for looking up a zodiac sign from the birth date
 */
public final class DatePickerClickListener implements View.OnClickListener {

    private final ChooseHoroscopeLayout layout;

    @Override
    public final void onClick(View view) {
        final ChooseHoroscopeLayout layout = this.layout;
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; because DatePickSetListener
        // writes the picked date back into this calendar, the dialog reopens on the last chosen
        // date.
        new DatePickerDialog(
                layout.context,
                new DatePickSetListener(layout), layout.calendar.get(1),
                layout.calendar.get(2), layout.calendar.get(5))
                .show();
    }

    public DatePickerClickListener(final ChooseHoroscopeLayout chooseHoroscopeLayout) {
        this.layout = chooseHoroscopeLayout;
    }
}
