/*
 * Shows the report reasons as radio buttons, with a submit button. ReportReasonCheckListener holds
 * the button and receives changes of the checked reason; ReasonSubmitListener holds this activity
 * and the group and receives clicks. The toolbar becomes the action bar with an up arrow that goes
 * back. The first five radio buttons get a font from the app's assets and a tint that follows
 * their checked state.
 */
package com.melnovio.theme.personalized.home.customize.activity.report;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RadioGroup;

import com.melnovio.theme.personalized.home.CustomizeBaseActivity;
import com.melnovio.theme.personalized.home.FeatureFlags6;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ReasonSubmitListener;
import com.melnovio.theme.personalized.home.ReportReasonCheckListener;

public class SelectReportReasonActivity extends CustomizeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.de);
        RadioGroup radioGroup = findViewById(R.id.zo);
        Button button = findViewById(R.id.si);

        radioGroup.setOnCheckedChangeListener(new ReportReasonCheckListener(button));
        button.setOnClickListener(new ReasonSubmitListener(this, radioGroup ));
        Toolbar toolbar = findViewById(R.id.hf);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(0xff4d4d4d);
        toolbar.setBackgroundColor(0xffffffff);
        setSupportActionBar(toolbar);

        if (FeatureFlags6.flatActionBar) {
            getDelegate().getSupportActionBar().setElevation(0.0f);
        }
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar().show();

        // States are matched in order, and a minus sign means the state is absent. So an unchecked
        // button gets the gray and a checked one gets the resource color.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        0xff7f7f7f,
                        getResources().getColor(R.color.cr)
                });

        // The font is loaded once from assets and shared by all five buttons.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Custom-Semibold.otf");
        // The group must hold at least five children, each an AppCompatRadioButton; otherwise
        // getChildAt yields null or the cast throws.
        for (int i = 0; i < 5; i++) {
            AppCompatRadioButton radioButton = (AppCompatRadioButton) radioGroup.getChildAt(i);
            radioButton.setTypeface(typeface);
            radioButton.setSupportButtonTintList(colorStateList);
        }

    }

    /**
     * Static helper that enables the given button without touching the activity.
     */
    public static final void enableButton(Button button) {
        button.setEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
