package com.melnovio.theme.personalized.home;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.melnovio.theme.personalized.home.customize.activity.report.InputEmailActivity;
import com.melnovio.theme.personalized.home.customize.activity.report.SelectReportReasonActivity;

/**
 * Submit on the report reasons: hands the reported wallpaper and the checked reason (its index in
 * the group) on to the email screen.
 */
public final class ReasonSubmitListener implements View.OnClickListener {
    static final String EXTRA_WALLPAPER_URL = "INTENT_KEY_WALLPAPER_URL";
    static final String EXTRA_REASON = "INTENT_KEY_REPORT_REASON";

    private final SelectReportReasonActivity activity;
    private final RadioGroup reasons;

    public ReasonSubmitListener(SelectReportReasonActivity activity, RadioGroup reasons) {
        this.activity = activity;
        this.reasons = reasons;
    }

    @Override
    public void onClick(View view) {
        int reason = reasons.indexOfChild(reasons.findViewById(reasons.getCheckedRadioButtonId()));
        Intent intent = new Intent(activity, InputEmailActivity.class);
        intent.putExtra(EXTRA_WALLPAPER_URL, activity.getIntent().getStringExtra(EXTRA_WALLPAPER_URL));
        intent.putExtra(EXTRA_REASON, reason);
        activity.startActivity(intent);
        activity.finish();
    }
}
