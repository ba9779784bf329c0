package com.melnovio.theme.personalized.home;

import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.customize.activity.report.InputEmailActivity;

/**
 * Submit on the email screen: an invalid address is marked on the field and toasted; a valid one
 * records the report (wallpaper, reason, address) and closes the screen.
 */
public final class EmailSubmitListener implements View.OnClickListener {
    private final InputEmailActivity activity;

    public EmailSubmitListener(InputEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String email = String.valueOf(activity.emailEditText.getText()).trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            activity.emailLayout.setError(activity.getString(R.string.c0i));
            InputEmailActivity.showErrorToast();
            return;
        }
        Analytics.logEvent("Wallpaper_Report_Submitted", new String[]{
                "Url", String.valueOf(activity.getIntent().getStringExtra(ReasonSubmitListener.EXTRA_WALLPAPER_URL)),
                "Reason", String.valueOf(activity.getIntent().getIntExtra(ReasonSubmitListener.EXTRA_REASON, -1)),
                "Email", email});
        Toast.makeText(activity, R.string.report_thanks, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
