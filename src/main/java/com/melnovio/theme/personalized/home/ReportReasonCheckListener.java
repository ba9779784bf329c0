/*
 * Radio group listener that enables the given submit button as soon as a reason is checked.
 */
package com.melnovio.theme.personalized.home;

import android.widget.Button;
import android.widget.RadioGroup;

import com.melnovio.theme.personalized.home.customize.activity.report.SelectReportReasonActivity;

public final class ReportReasonCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final Button button;

    public ReportReasonCheckListener(Button submitButton) {
        this.button = submitButton;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Whichever option is checked, the same button is enabled; the checked id is not
        // consulted.
        SelectReportReasonActivity.enableButton(this.button);
    }
}
